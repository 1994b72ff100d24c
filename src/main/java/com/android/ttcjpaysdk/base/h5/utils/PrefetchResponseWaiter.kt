/*
 * Blocks its executor thread until the prefetch for one key is marked ready, then passes the
 * cached response to the callback once.
 */
package com.android.ttcjpaysdk.base.h5.utils

/**
 * 响应轮询等待器，在后台线程持续检查响应是否就绪
 */
class PrefetchResponseWaiter(private val key: String, private val callback: PrefetchCallback?) : Runnable {
    private var finished = false
    override fun run() {
        // Only a true ready state ends the loop. Until then the thread sleeps 50 ms between
        // checks.
        while (!finished) {
            if (H5PrefetchUtils.readyStates[key] == true) {
                val response = H5PrefetchUtils.responseCache[key]
                callback?.onResult(response)
                finished = true
                break
            } else {
                Thread.sleep(50)
            }
        }
    }
}
