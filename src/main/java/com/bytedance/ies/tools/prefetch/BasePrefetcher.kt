package com.bytedance.ies.tools.prefetch

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.bytedance.ies.bullet.prefetchv2.PrefetchManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Sends a page's API requests through Bullet's prefetch ([PrefetchManager]), which keeps each
 * answer for the page's own request (x.request with usePrefetch); the processes are kept here by
 * the page's url. A page declares its requests as Bullet's schema does (`enable_prefetch`,
 * `prefetch_business`).
 */
abstract class BasePrefetcher : Prefetchable {
    private val processes = ConcurrentHashMap<String, MutableList<PrefetchProcess>>()
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun prefetch(request: PrefetchRequest, listener: PrefetchListener): PrefetchProcess =
        track(request).also { process -> PrefetchManager.execute { send(process, listener) } }

    override fun prefetchDelayed(request: PrefetchRequest, listener: PrefetchListener): PrefetchProcess =
        track(request).also { process ->
            mainHandler.post { PrefetchManager.execute { send(process, listener) } }
        }

    override fun prefetchPage(pageUrl: String) {
        val requests = PrefetchManager.pageRequests(Uri.parse(pageUrl)) ?: return
        for (i in 0 until requests.length()) {
            prefetch(PrefetchRequest(pageUrl, requests.optJSONObject(i) ?: continue), Silent)
        }
    }

    override fun getProcesses(scheme: String): List<PrefetchProcess>? = processes[scheme]

    private fun track(request: PrefetchRequest): PrefetchProcess =
        PrefetchProcess(request).also { processes.getOrPut(request.scheme) { CopyOnWriteArrayList() }.add(it) }

    private fun send(process: PrefetchProcess, listener: PrefetchListener) {
        val state = PrefetchManager.prefetchRequest(process.request.config)
        process.state = state
        if (state.status == "success") listener.onSucceed(process) else listener.onFailed(process)
    }

    private object Silent : PrefetchListener {
        override fun onSucceed(process: PrefetchProcess) {}

        override fun onFailed(process: PrefetchProcess) {}
    }
}
