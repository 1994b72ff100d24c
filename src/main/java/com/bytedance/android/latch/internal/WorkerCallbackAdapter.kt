/*
 * Forwards each worker message string unchanged to the given Kotlin callback.
 */
package com.bytedance.android.latch.internal

import com.bytedance.vmsdk.worker.IWorkerCallback

class WorkerCallbackAdapter(private val callback: ((String) -> Unit)) : IWorkerCallback {
    override fun onMessage(message: String) {
        callback.invoke(message)
    }
}
