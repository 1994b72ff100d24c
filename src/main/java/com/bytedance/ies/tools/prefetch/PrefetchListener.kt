package com.bytedance.ies.tools.prefetch

/**
 * Told when a prefetched request has its answer (on the prefetch thread).
 */
interface PrefetchListener {
    fun onSucceed(process: PrefetchProcess)

    fun onFailed(process: PrefetchProcess)
}
