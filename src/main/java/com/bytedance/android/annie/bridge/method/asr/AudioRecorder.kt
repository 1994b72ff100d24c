/*
 * Captures 16 kHz mono 16-bit PCM from the microphone and hands it to a listener in chunks of
 * AudioRecord's minimum buffer size. The constructor sizes the buffer and starts an
 * "Audio_Recorder" HandlerThread. startRecording begins capture and posts a read loop onto that
 * thread, and the loop runs while the volatile state stays RECORDING. stopRecording changes the
 * state so the loop exits, and releaseRecorder frees the AudioRecord and quits the thread.
 */
package com.bytedance.android.annie.bridge.method.asr

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.HandlerThread
import com.bytedance.android.annie.log.AnnieLogger
import com.bytedance.android.annie.log.BaseLogModel
import com.bytedance.android.annie.log.LogLevel

class AudioRecorder {

    private var minBufferSize = 0
    private var buffer: ByteArray? = null
    private val audioSource = MediaRecorder.AudioSource.MIC
    private var audioRecord: AudioRecord? = null

    /**
     * Volatile because the caller's thread writes it while the loop thread reads it.
     */
    @Volatile
    private var state = STATE_NO_READY
    private var sampleRate = 16000
    private var channelConfig = AudioFormat.CHANNEL_IN_MONO
    private val audioFormat = AudioFormat.ENCODING_PCM_16BIT
    private val recordLoop = object : Runnable {
        override fun run() {

            // buffer stays null when getMinBufferSize failed, so the loop ends at once even though
            // the state reads RECORDING.
            val realData = buffer ?: return

            // Reads full buffers until recording is stopped
            while (state == STATE_RECORDING) {
                // Only a read that fills the whole buffer is delivered; short reads and negative
                // error codes are skipped. The fallback for a missing AudioRecord is negative, so
                // it never matches the size.
                val nb = audioRecord?.read(realData, 0, minBufferSize) ?: -10086
                if (nb == realData.size) {
                    // The same array is refilled on every pass.
                    dataListener?.onPcmData(realData, nb)
                }
            }
        }
    }
    var dataListener: PcmDataListener? = null

    private var recordHandler: Handler? = null
    private var recordThread: HandlerThread? = null

    companion object {
        private const val STATE_NO_READY = 0
        private const val STATE_READY = 1
        private const val STATE_RECORDING = 2
    }

    interface PcmDataListener {
        fun onPcmData(pcmData: ByteArray, pcmlength: Int)
    }

    init {
        initAudioRecord()
        recordThread = HandlerThread("Audio_Recorder").also {
            it.start()
            recordHandler = Handler(it.looper)
        }
    }

    private fun initAudioRecord() {
        // AudioRecord reports an unsupported configuration with a negative value, which leaves the
        // recorder unready with no buffer.
        minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
        if (minBufferSize > 0) {
            buffer = ByteArray(minBufferSize)
            audioRecord = AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, minBufferSize)
            state = STATE_READY
        } else {
            state = STATE_NO_READY
        }
    }

    fun startRecording() {
        try {
            audioRecord?.startRecording()
            // If startRecording throws, the state stays unchanged and the loop is never posted.
            state = STATE_RECORDING
            recordHandler?.post(recordLoop)
        } catch (e: IllegalStateException) {
            val model = BaseLogModel(
                tag = "AudioRecorder",
                level = LogLevel.ERROR,
                throwable = e,
                msg = "Start Record Exception: ${e.message}"
            )
            AnnieLogger.log(model)
        }
    }

    fun stopRecording() {
        try {
            audioRecord?.stop()
            // The loop sees the new state after its current read returns and exits.
            state = STATE_READY
        } catch (e: IllegalStateException) {
            val model = BaseLogModel(
                tag = "AudioRecorder",
                level = LogLevel.ERROR,
                throwable = e,
                msg = "Stop Record Exception: ${e.message}"
            )
            AnnieLogger.log(model)
        }

    }

    fun releaseRecorder() {
        try {
            audioRecord?.release()
        } catch (e: IllegalStateException) {
            val model = BaseLogModel(
                tag = "AudioRecorder",
                level = LogLevel.ERROR,
                throwable = e,
                msg = "Release Record Exception: ${e.message}"
            )
            AnnieLogger.log(model)
        }
        // Quitting the thread means the recorder cannot post its loop again.
        recordThread?.quit()
    }
}
