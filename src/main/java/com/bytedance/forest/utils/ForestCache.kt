/*
 * Two-level buffer cache built from a memory area and a disk area, both DecodeArea instances sized
 * at construction. A read may check disk first and copy a hit into memory. Each write goes to
 * exactly one area, chosen by the request, and the release calls act on memory only.
 */
package com.bytedance.forest.utils

import com.bytedance.forest.model.ForestBuffer
import com.bytedance.forest.model.Request
import com.bytedance.forest.model.Response

class ForestCache(memorySize: Int, diskSize: Int) {

    private val memoryCache = DecodeArea(memorySize)

    private val diskCache = DecodeArea(diskSize)

    fun getFromMemory(identifier: String, request: Request): Response? {
        return memoryCache.getResponse(identifier, request)
    }

    fun loadBuffer(response: Response): ForestBuffer? {
        // A valid disk hit is returned at once, and its copy into memory runs later on TaskRunner;
        // a missing or invalid buffer falls through to memory.
        if (response.getRequest().isLoadFromDisk()) {
            diskCache.getBuffer(response)?.let {
                if (it.isValid()) {
                    // copy the buffer found on disk into the memory cache
                    TaskRunner.execute {
                        memoryCache.putBuffer(response, it)
                    }
                    return it
                }
            }
        }
        return memoryCache.loadBuffer(response)
    }

    fun saveBuffer(response: Response, buffer: ForestBuffer) {
        if (response.getRequest().isSaveToDisk()) {
            diskCache.putBuffer(response, buffer)
        } else {
            memoryCache.putBuffer(response, buffer)
        }
    }

    fun releaseMemory(response: Response) {
        memoryCache.releaseMemory(response)
    }

    fun releaseResource(response: Response) {
        memoryCache.releaseResource(response)
    }

    companion object {

        /**
         * Prefers the model's string form; if the model is empty it falls back to the URL, and it
         * returns null when both are empty.
         */
        fun createKey(request: Request): String? {
            return if (!request.getModel().isEmpty()) {
                request.getModel().toString()
            } else {
                val host = request.getUrl()
                if (host.isNotEmpty()) {
                    host
                } else {
                    null
                }
            }

        }
    }
}
