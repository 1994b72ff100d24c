package com.bytedance.ies.tools.prefetch

/**
 * A prefetcher: sends the API requests of a page ahead of it and keeps their processes by the
 * page's url (scheme).
 */
interface Prefetchable {
    fun prefetch(request: PrefetchRequest, listener: PrefetchListener): PrefetchProcess

    /** As [prefetch], once the main thread is through with what it is doing now. */
    fun prefetchDelayed(request: PrefetchRequest, listener: PrefetchListener): PrefetchProcess

    /** Prefetches the requests that the page declares. */
    fun prefetchPage(pageUrl: String)

    fun getProcesses(scheme: String): List<PrefetchProcess>?
}
