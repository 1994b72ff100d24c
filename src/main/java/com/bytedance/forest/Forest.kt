/*
 * fetchSync builds a Request and tries the memory cache when caching is on or the url was
 * preloaded. Otherwise it runs a Chain of fetchers and saves a successful in-memory buffer to the
 * cache. preload records the url in the PreLoader, fetches it on TaskRunner's thread with the
 * preload flag set, then calls produce or take on that url depending on success. MemoryManager
 * lets callers drop a response's cached buffer.
 */
package com.bytedance.forest

import android.app.Application
import com.bytedance.forest.chain.Chain
import com.bytedance.forest.model.ForestConfig
import com.bytedance.forest.model.Request
import com.bytedance.forest.model.RequestParams
import com.bytedance.forest.model.ResourceRequest
import com.bytedance.forest.model.Response
import com.bytedance.forest.preload.CacheKey
import com.bytedance.forest.preload.PreLoader
import com.bytedance.forest.utils.ForestCache
import com.bytedance.forest.utils.ForestLogger
import com.bytedance.forest.utils.TaskRunner

/**
 * Fetches the resources of web and Lynx pages: the memory cache (cached and preloaded resources), then the
 * request's fetchers in order (offline package folder, app assets, network).
 */
class Forest(val application: Application, val config: ForestConfig) {

    private val cache = ForestCache(MEMORY_CACHE_SIZE, MEMORY_CACHE_SIZE)
    private val preLoader = PreLoader(MAX_PRELOADS)
    private val memoryManager = MemoryManager()

    inner class MemoryManager {
        fun remove(response: Response) {
            cache.releaseResource(response)
        }
    }

    fun getMemoryManager(): MemoryManager = memoryManager

    fun createSyncRequest(url: String, params: RequestParams): ResourceRequest = ResourceRequest(params, url, this)

    fun fetchSync(resourceRequest: ResourceRequest): Response {
        val params = resourceRequest.requestParams
        val request = Request(resourceRequest.url, params, this)
        val key = ForestCache.createKey(request)
        // A preload request skips the take, so it never consumes a preload entry itself. A normal
        // request counts as preloaded when take returns an entry for its url.
        val preloaded = !params.preload && preLoader.take(CacheKey(resourceRequest.url)) != null
        // forceRefresh always bypasses memory. For example, preloaded true with cacheEnabled false
        // still reads the cache, and a null key skips it.
        if (key != null && (preloaded || params.cacheEnabled) && !params.forceRefresh) {
            cache.getFromMemory(key, request)?.let { return it }
        }
        val chain = Chain(this, request)
        // Stored on the ResourceRequest, so its holder can reach the running chain while proceed
        // blocks.
        resourceRequest.chain = chain
        val response = chain.proceed()
        val buffer = response.buffer
        // Only in-memory buffers are saved: a GECKO hit sets just filePath and is not cached. A
        // preload is saved even with cacheEnabled false.
        if (response.isSucceed() && buffer != null && (params.cacheEnabled || params.preload)) {
            cache.saveBuffer(response, buffer)
        }
        ForestLogger.debug("Forest", "fetch ${resourceRequest.url}: ${response.getFrom() ?: response.getErrorInfo().message}")
        return response
    }

    /**
     * Fetches [url] in the background into the memory cache; the next fetch of it is served from there.
     */
    fun preload(url: String, params: RequestParams = RequestParams()) {
        // prepare runs on the caller's thread before the background fetch is queued.
        preLoader.prepare(url)
        // This changes the caller's params object, which fetchSync then treats as a preload.
        params.preload = true
        TaskRunner.execute {
            val response = createSyncRequest(url, params).fetch()
            if (response?.isSucceed() == true) preLoader.produce(CacheKey(url)) else preLoader.take(CacheKey(url))
        }
    }

    fun isPreloaded(url: String): Boolean = preLoader.contains(CacheKey(url))

    private companion object {
        // 10 * 1024 * 1024 = 10,485,760, passed as both ForestCache sizes.
        const val MEMORY_CACHE_SIZE = 10 * 1024 * 1024
        const val MAX_PRELOADS = 64
    }
}
