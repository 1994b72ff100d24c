package com.bytedance.android.annie.service.ui

import com.bytedance.android.annie.bridge.method.asr.AsrCore
import com.bytedance.android.annie.service.AnnieService

interface MediaService: AnnieService {
    /**
     * Opens a recognition session for appKey with its silence timeouts and longest sentence; false
     * when the host cannot.
     */
    fun createHandle(appKey: String, timeout: Int, intervalMs: Int, maxDurationMs: Int, callback: AsrCore.AsrNoopCallback): Boolean
    fun write(data: ByteArray)
    fun reset()
}
