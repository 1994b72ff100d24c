/*
 * Maps each request's ForestCache key to a buffer in an LruCache. getResponse turns a hit into a
 * succeeded Response marked MEMORY. putBuffer, getBuffer and releaseResource derive the key from
 * the response's request and do nothing when it is null. releaseMemory only drops the response's
 * own reference.
 */
package com.bytedance.forest.utils

import android.util.LruCache
import com.bytedance.forest.model.ForestBuffer
import com.bytedance.forest.model.Request
import com.bytedance.forest.model.ResourceFrom
import com.bytedance.forest.model.Response

/**
 * One cache area: buffers by the request's cache key, weighed in bytes up to [size].
 */
class DecodeArea(size: Int) {

    /**
     * Weighed by byte count, so size is a byte limit. coerceAtLeast(1) keeps LruCache from
     * rejecting a size of 0 or less.
     */
    private val buffers = object : LruCache<String, ForestBuffer>(size.coerceAtLeast(1)) {
        override fun sizeOf(key: String, value: ForestBuffer): Int = value.bytes.size
    }

    private fun keyOf(response: Response): String? = ForestCache.createKey(response.getRequest())

    fun getResponse(identifier: String, request: Request): Response? {
        val buffer = buffers.get(identifier) ?: return null
        return Response(request).apply {
            this.buffer = buffer
            // Two setFrom calls leave originFrom as the buffer's source and from as MEMORY.
            setFrom(buffer.from)
            setFrom(ResourceFrom.MEMORY)
            setSucceed(true)
        }
    }

    fun getBuffer(response: Response): ForestBuffer? = keyOf(response)?.let { buffers.get(it) }

    fun loadBuffer(response: Response): ForestBuffer? = getBuffer(response)

    fun putBuffer(response: Response, buffer: ForestBuffer) {
        // A buffer larger than the whole limit is evicted at once by LruCache's trim.
        keyOf(response)?.let { buffers.put(it, buffer) }
    }

    fun releaseMemory(response: Response) {
        // Drops only this response's reference; the cached copy stays for later hits.
        response.buffer = null
    }

    fun releaseResource(response: Response) {
        keyOf(response)?.let { buffers.remove(it) }
        response.buffer = null
    }
}
