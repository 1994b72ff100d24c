/*
 * Keeps the most recently constructed manager in a companion field and lets the companion, which
 * also implements PrefetchTask, forward each call to it. A manager must be constructed before
 * companion calls are made.
 */
package com.bytedance.ies.tools.prefetch.manager

import com.bytedance.ies.tools.prefetch.BasePrefetcher
import com.bytedance.ies.tools.prefetch.PrefetchListener
import com.bytedance.ies.tools.prefetch.PrefetchProcess
import com.bytedance.ies.tools.prefetch.PrefetchRequest

/**
 * Prefetcher manager
 */
class PrefetchManager : BasePrefetcher(), PrefetchTask {

    init {
        // Each construction overwrites the stored instance, so companion calls always go to the
        // newest manager.
        instance = this
    }

    companion object: PrefetchTask {
        @JvmStatic
        private var instance: PrefetchManager? = null

        @JvmStatic
        fun getInstance() = instance

        override fun prefetch(
            request: PrefetchRequest,
            listener: PrefetchListener
        ): PrefetchProcess {
            // Without an instance, prefetch and prefetchDelayed throw, while prefetchPage does
            // nothing and getProcesses returns null.
            return getInstance()?.prefetch(request, listener) ?: throw NullPointerException()
        }

        override fun prefetchDelayed(
            request: PrefetchRequest,
            listener: PrefetchListener
        ): PrefetchProcess {
            return getInstance()?.prefetchDelayed(request, listener) ?: throw NullPointerException()
        }

        override fun prefetchPage(pageUrl: String) {
            getInstance()?.prefetchPage(pageUrl)
        }

        override fun getProcesses(scheme: String): List<PrefetchProcess>?
            = getInstance()?.getProcesses(scheme)
    }
}
