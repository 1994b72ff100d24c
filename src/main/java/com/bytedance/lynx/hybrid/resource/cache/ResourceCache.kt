/*
 * Keeps resource metadata in a registry keyed by cache key, with an optional byte cache capped by
 * size and one file observer per key that removes the entry once its backing file is deleted.
 * putResource stores the metadata and starts watching the file. putBytes stores content on a
 * background executor. getResource builds a new ResourceRequest from the stored metadata and adds
 * the cached bytes as a stream when they exist. All three maps are shared; removeResource clears a
 * key from each of them, and the byte cache's removal hook stops an observer only when the key has
 * no registered metadata.
 */
package com.bytedance.lynx.hybrid.resource.cache

import android.os.FileObserver
import android.util.LruCache
import bolts.Task
import com.bytedance.lynx.hybrid.resource.ResourceRequest
import com.bytedance.lynx.hybrid.resource.model.ResourceInfo
import java.io.ByteArrayInputStream
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap

class ResourceCache private constructor() {
    private val observers = ConcurrentHashMap<String, FileObserver>()
    private val resources = ConcurrentHashMap<String, ResourceInfo>()
    /**
     * Stays null until initCache gets a positive size; every byte operation uses safe calls, so
     * until then bytes are neither stored nor returned.
     */
    private var cache: LruCache<String, ByteArray>? = null


    /**
     * Only the first call with a positive size takes effect; later calls keep the existing cache
     * and its capacity.
     */
    fun initCache(size: Int) {
        if (cache == null && size > 0) {
            cache = object : LruCache<String, ByteArray>(size) {
                override fun sizeOf(key: String?, value: ByteArray?): Int {
                    // Size is counted in bytes, so the capacity is a byte budget: with 1024,
                    // arrays of 600 and 400 bytes fit, and adding 100 more bytes evicts the least
                    // recently used one.
                    return (value?.size) ?: 0
                }

                override fun entryRemoved(
                    evicted: Boolean,
                    key: String,
                    oldValue: ByteArray?,
                    newValue: ByteArray?
                ) {
                    super.entryRemoved(evicted, key, oldValue, newValue)
                    // Entry evicted or removed (not replaced) and its resource no longer registered:
                    // its file no longer needs watching.
                    if (newValue == null && !resources.containsKey(key)) {
                        observers[key]?.stopWatching()
                        observers.remove(key)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Holder's instance is created the first time Holder is accessed, and every caller shares
         * it.
         */
        fun getInstance(): ResourceCache {
            return Holder.cache
        }
    }

    object Holder {
        val cache = ResourceCache()
    }

    fun putResource(cacheKey: String, resInfo: ResourceInfo) {
        if (cacheKey.isEmpty()) {
            return
        }
        // The expression is true both for a null path (null != false) and for an empty one, so
        // either is rejected.
        if (resInfo.getFilePath()?.isEmpty() != false) {
            return
        }
        try {
            // Drops the cached entry once the backing file is deleted.
            val observer = object : FileObserver(resInfo.getFilePath(), FileObserver.DELETE or FileObserver.DELETE_SELF) {
                override fun onEvent(event: Int, path: String?) {
                    when(event) {
                        DELETE_SELF, DELETE -> {
                            removeResource(cacheKey)
                        }
                    }
                }
            }
            resources[cacheKey] = resInfo
            // The previous observer for this key is stopped before the new one starts, so
            // re-registering a key leaves one active watcher.
            observers[cacheKey]?.stopWatching()
            observer.startWatching()
            observers[cacheKey] = observer
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun putBytes(cacheKey: String, origin: List<Byte>) {
        if (cacheKey.isEmpty() || origin.isEmpty()) {
            return
        }
        // Conversion and storage run later on a background thread, so a getBytes call made right
        // after may still return null.
        Task.call(Callable {
            try {
                if (origin.isNotEmpty()) {
                    cache?.put(cacheKey, origin.toByteArray())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, Task.BACKGROUND_EXECUTOR)
    }

    fun getBytes(cacheKey: String?): ByteArray? {
        if (cacheKey.isNullOrEmpty()) {
            return null
        }
        return cache?.get(cacheKey)
    }

    fun removeResource(cacheKey: String) {
        if (cacheKey.isEmpty()) {
            return
        }
        // Metadata is removed first so that the entryRemoved hook, triggered by the cache removal
        // below, sees the key as unregistered.
        resources.remove(cacheKey)
        cache?.remove(cacheKey)
        observers[cacheKey]?.stopWatching()
        observers.remove(cacheKey)
    }

    fun getResource(cacheKey: String): ResourceInfo? {
        val info = resources[cacheKey]
        if (info != null) {
            val request = ResourceRequest(info.getSrcUri()).fromResource(info)
            // This is set after fromResource, so the lookup key replaces any key copied from a
            // stored ResourceRequest.
            request.setCacheKey(cacheKey)
            val bytes = cache?.get(cacheKey)
            if (bytes != null) {
                // Each call wraps the bytes in a new stream, so callers read independently from
                // the start.
                request.setInputStream(ByteArrayInputStream(bytes))
            }
            return request
        }
        return null
    }

    fun ResourceRequest.fromResource(origin: ResourceInfo): ResourceRequest{
        this.setFilePath(origin.getFilePath())
        this.setType(origin.getType())
        this.setFrom(origin.getFrom())
        this.setVersion(origin.getVersion())
        this.setSize(origin.getSize())
        this.setChannel(origin.getChannel())
        this.setCacheType(origin.getCacheType())
        this.setLoaderName(origin.getLoaderName())
        // URL, cache key and extra exist only on ResourceRequest, so they are copied only when the
        // source is one.
        if (origin is ResourceRequest) {
            this.setUrl(origin.getUrl())
            this.setCacheKey(origin.getCacheKey())
            this.setExtra(origin.getExtra())
        }
        this.setBundle(origin.getBundle())
        this.setAccessKey(origin.getAccessKey())
        this.setFetcherName(origin.getFetcherName())
        this.setErrorInfo(origin.getErrorInfo())
        this.setPipeline(origin.getPipeline())
        return this
    }
}
