package com.bytedance.android.annie.service.ui

import com.bytedance.android.annie.bridge.method.asr.AsrCore
import com.bytedance.android.annie.service.AnnieService

interface MediaService: AnnieService {
    /**
     * sampleRate, channels and bits give the audio format for sessionId.
     */
    fun startCapture(sessionId: String, sampleRate: Int, channels: Int, bits: Int, callback: AsrCore.AsrNoopCallback): Boolean
    fun write(data: ByteArray)
    fun reset()
}
