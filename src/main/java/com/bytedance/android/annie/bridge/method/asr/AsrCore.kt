/*
 * Runs one speech-recognition session per host view, driven by messages on an "Audio_Process"
 * HandlerThread. obtain creates or reconfigures the view's instance in a weak map, and start
 * launches the thread and queues an init message. Handling that message asks the host's
 * MediaService for a recognition handle and, on success, starts an AudioRecorder whose PCM chunks
 * come back as process messages and are written to the service. stop queues a release message that
 * stops the recorder, resets the service, quits the thread and drops the map entry. State changes
 * and network-quality events reach the listener and bridge host on the main thread.
 */
package com.bytedance.android.annie.bridge.method.asr

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.Log
import android.view.View
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.bridge.BridgeHost
import com.bytedance.android.annie.log.AnnieLogger
import com.bytedance.android.annie.log.BaseLogModel
import com.bytedance.android.annie.log.LogLevel
import com.bytedance.android.annie.service.ui.MediaService
import com.bytedance.android.live.browser.jsbridge.base.SpeechRecognitionParams
import com.bytedance.ies.web.jsbridge2.CallContext
import com.bytedance.ttnet.TTNetInit
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONObject
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The configuration fields are vars because obtain overwrites them when it reuses an instance. As
 * the Handler.Callback of processHandler, the instance receives every queued message in
 * handleMessage.
 */
class AsrCore private constructor(
    var bridgeCallback: BridgeHost?,
    var stateListener: AsrStateListener?,
    var context: CallContext?,
    var language: String?,
    var timeout: Int,
    var intervalMs: Int,
    var maxDurationMs: Int,
) :
    Handler.Callback {

    companion object {

        // Messages handled on the "Audio_Process" thread
        private const val REQUEST_INIT = 103
        private const val REQUEST_PROCESS = 104
        private const val REQUEST_RELEASE = 105

        // One instance per host view
        private val instances = WeakHashMap<View, AsrCore>()

        /**
         * Returns null when the call context has no view. A missing value falls back to a default:
         * with no params the instance gets timeout 6000, intervalMs 1500 and maxDurationMs 60000.
         * language is filled from getAppKey.
         */
        fun obtain(
            bridgeCallback: BridgeHost?,
            stateListener: AsrStateListener?,
            context: CallContext,
            params: SpeechRecognitionParams
        ): AsrCore? {
            val id = context.view ?: return null
            val instance = synchronized(AsrCore::class.java) { instances[id] }
            if (instance == null) {
                synchronized(AsrCore::class.java) {
                    // Checked again inside the lock because another caller may have created the
                    // entry between the first lookup and this block.
                    if (instances[id] == null) {
                        instances[id] =
                            AsrCore(
                                bridgeCallback,
                                stateListener,
                                context,
                                params.getAppKey(),
                                params.getSosSilenceTimeout() ?: 6000,
                                params.getEosSilenceTimeout() ?: 1500,
                                params.getSentenceMaxSeconds() ?: 60000
                            )
                        Log.d("AsrCore", "====create instance====")
                    }
                }
            } else {
                // Only the stored values change here; createAsrHandle reads them, so they take
                // effect at the next start.
                instance.apply {
                    this.bridgeCallback = bridgeCallback
                    this.stateListener = stateListener
                    this.context = context
                    this.language = params.getAppKey()
                    this.timeout = params.getSosSilenceTimeout() ?: 6000
                    this.intervalMs = params.getEosSilenceTimeout() ?: 1500
                    this.maxDurationMs = params.getSentenceMaxSeconds() ?: 60000
                }
            }
            // Read again under the lock so the caller gets whichever instance actually ended up in
            // the map.
            return synchronized(AsrCore::class.java) { instances[id] }
        }

        /**
         * Looks up the view's existing instance and never creates one.
         */
        fun find(context: CallContext): AsrCore? {
            if (context.view != null) {
                return synchronized(AsrCore::class.java) { instances[context.view] }
            }
            return null
        }
    }

    internal var audioRecorder: AudioRecorder? = null
    internal var processThread: HandlerThread? = null
    internal var processHandler: Handler? = null


    @Volatile
    internal var resultText = ""

    @Volatile
    private var lastResultText = ""

    /**
     * createAsrHandle moves it from 0 to 1, and onStartFailed sets it back to 0.
     */
    internal val connectState = AtomicInteger(0)
    /**
     * Called from the recorder's thread; it passes each chunk to the process thread as a message,
     * so service writes stay on one thread.
     */
    private val recordCallback = object : AudioRecorder.PcmDataListener {
        override fun onPcmData(pcmData: ByteArray, length: Int) {
            processHandler?.run {
                sendMessage(obtainMessage(REQUEST_PROCESS, pcmData))
            }
        }
    }

    private val asrCallback = object : AsrNoopCallback {}

    /**
     * Runs on the Audio_Process thread, so init, process and release messages are handled one at a
     * time in queue order.
     */
    override fun handleMessage(msg: Message): Boolean {

        when (msg.what) {
            REQUEST_PROCESS -> {
                // A null context or a missing host service is logged instead of ending the thread.
                runCatching {
                    context!!.bizKey.let { id ->
                        Annie.getService(MediaService::class.java, id)
                    }.write((msg.obj as ByteArray))
                }.onFailure {
                    it.logError("Failed to process audio: IAnnieBridgeAsrService not implemented in host")
                }
            }
            REQUEST_INIT -> {
                createAsrHandle()
            }
            REQUEST_RELEASE -> {
                release()
            }
        }
        return false
    }

    fun start() {
        resultText = ""
        lastResultText = ""
        startHandler()
        "startAsrAudio".logDebug()
    }

    /**
     * Does nothing if start never ran, because processHandler is still null.
     */
    fun stop() {
        processHandler?.run {
            sendMessage(obtainMessage(REQUEST_RELEASE))
        }
        "stopAsrAudio".logDebug()
    }

    private fun startHandler() {

        // Locked together with release, so the thread check, thread creation and init enqueue
        // cannot interleave with release's shutdown check.
        synchronized(this) {
            if (processThread == null) {
                processThread = HandlerThread("Audio_Process").also {
                    it.start()
                    processHandler = Handler(it.looper, this)
                }
            }
            processHandler?.run {
                sendMessage(obtainMessage(REQUEST_INIT))
            }
        }
    }

    /**
     * The listener is detached so the recorder stops posting chunks, and the field is nulled so
     * the next startRecording builds a new recorder.
     */
    private fun stopRecording() {
        "stop record".logDebug()
        audioRecorder?.run {
            stopRecording()
            dataListener = null
            releaseRecorder()
        }
        audioRecorder = null
    }

    private fun updateNetworkState() {
        "updateNetworkState".logDebug()
        // Quality is read on the calling thread, and the event is sent on the main thread.
        val quality = TTNetInit.getEffectiveConnectionType()
        AndroidSchedulers.mainThread().scheduleDirect {
            bridgeCallback?.sendEvent("networkStatusChange", JSONObject().put("quality", quality))
        }
    }

    private fun destroyAsrService() {
        "=========destroyHandle======".logDebug()
        runCatching {
            context!!.bizKey.let { id ->
                Annie.getService(MediaService::class.java, id)
            }.reset()
        }.onFailure {
            it.logError("Failed to destroyHandle: IAnnieBridgeAsrService not implemented in host")
        }
    }

    /**
     * The recorder is stopped before the service handle is reset.
     */
    private fun release() {
        "=========clear======".logDebug()
        stopRecording()
        destroyAsrService()
        // A start queued behind this release keeps the thread and the session.
        synchronized(this) {
            // If start queued an init after this release, the return keeps the thread, the map
            // entry, the context and the listener, so that init can still run.
            if (processHandler?.hasMessages(REQUEST_INIT) == true) return
            processThread?.quit()
            processThread = null
            processHandler = null
        }

        // After shutdown the view's entry and the listener are dropped, so a later obtain builds a
        // new instance with fresh arguments.
        context?.view?.run {
            "========remove instance======".logDebug()
            synchronized(AsrCore::class.java) { instances.remove(this) }
        }
        context = null
        stateListener = null
    }

    /**
     * A true result from createHandle starts recording; a false result or any exception goes to
     * onStartFailed.
     */
    private fun createAsrHandle() {
        "createHandle connectState: ${connectState.get()}".logDebug()

        runCatching {
            connectState.compareAndSet(0, 1)
            // A null or empty language falls back to the fixed key.
            val appKey = if (language.isNullOrEmpty()) "KHBEDXeGDw" else language!!
            context!!.bizKey.let { Annie.getService(MediaService::class.java, it) }
                .createHandle(appKey, timeout, intervalMs, maxDurationMs, asrCallback)
                .let { success ->
                    if (success) {
                        startRecording()
                    } else {
                        onStartFailed()
                    }
                }
        }.onFailure {
            it.logError("Failed to createHandle: IAnnieBridgeAsrService not implemented in host")
            onStartFailed()
        }
    }



    /**
     * The listener is told of success on the main thread before capture starts. A recorder is
     * created only when none exists.
     */
    private fun startRecording() {
        AndroidSchedulers.mainThread().scheduleDirect {
            stateListener?.onStateChanged(true)
        }
        if (audioRecorder == null) {
            audioRecorder = AudioRecorder().also { it.dataListener = recordCallback }
            "init audio recorder".logDebug()
        }
        audioRecorder?.run {
            startRecording()
            "start audio recorder".logDebug()
        }
    }

    /**
     * Clears connectState so the next init can set it again, then reports failure and current
     * network quality on the main thread.
     */
    private fun onStartFailed() {
        connectState.set(0)
        AndroidSchedulers.mainThread().scheduleDirect {
            stateListener?.onStateChanged(false)
            updateNetworkState()
        }
    }

    private fun String.logDebug() = AnnieLogger.log(
        BaseLogModel(
            tag = "AsrCore",
            level = LogLevel.DEBUG,
            throwable = null,
            msg = this
        )
    )

    private fun Throwable.logError(msg: String) = AnnieLogger.log(
        BaseLogModel(
            tag = "AsrCore",
            level = LogLevel.ERROR,
            throwable = this,
            msg = msg
        )
    )


    /**
     * Receives true when recording starts and false when handle creation fails, on the main thread
     * in both cases.
     */
    interface AsrStateListener {
        fun onStateChanged(success: Boolean)
    }

    interface AsrNoopCallback
}
