/*
 * Process-wide singleton that records, for each URL with its query removed, whether the page's
 * resource was served offline, its source and its version. putResourceInfo turns a ResourceInfo
 * into an OfflineState and stores it, while getResourceInfo and removeResourceInfo read or drop
 * the same key. Every map access is synchronized on the instance.
 */
package com.bytedance.android.annie.debug.service

import android.view.View
import com.bytedance.android.annie.card.web.resource.ResourceInfo
import com.bytedance.android.annie.debug.provider.OfflineState
import com.bytedance.android.annie.debug.util.WebViewUtils
import com.bytedance.android.annie.log.AnnieLogger
import com.bytedance.android.annie.log.BaseLogModel
import com.bytedance.android.annie.log.LogLevel

class OfflineResourceCache {

    companion object {
        private val TAG = "GeckoOfflineInfoHolder"

        /**
         * Kotlin's default lazy mode is synchronized, so concurrent first calls share one
         * instance.
         */
        private val lazyInstance = lazy {
            OfflineResourceCache()
        }

        fun getInstance(): OfflineResourceCache {
            return lazyInstance.value
        }
    }

    // Access-ordered LRU cache holding at most 20 entries
    private val cache: MutableMap<String, OfflineState> by lazy {
        // The third argument, true, makes reads count as use, so getResourceInfo also delays a hit
        // entry's eviction.
        object : LinkedHashMap<String, OfflineState>(8, 0.75f, true) {
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, OfflineState>?) =
                size > 20
        }
    }


    fun putResourceInfo(web: View, url: String, resourceInfo: ResourceInfo) {
        logDebug("template loaded, offline ${resourceInfo.isOffline}, from ${resourceInfo.resFrom}, version ${resourceInfo.version}, url $url")
        // Keys ignore the query, so "a/b?x=1" and "a/b?x=2" overwrite the same entry "a/b".
        val cleanUrl = stripQuery(url) ?: return

        val offlineState = if (resourceInfo.isOffline) {
            val version = if (resourceInfo.useForest) {
                resourceInfo.version.toString()
            } else {
                // Without Forest, the version is taken from the full URL, query included, by
                // WebViewUtils.
                WebViewUtils.getOfflineResourceId(url)
            }
            logDebug("offline version $version, forest ${resourceInfo.useForest}")
            OfflineState(true, resourceInfo.useForest, resourceInfo.resFrom, version)
        } else {
            // Online loads carry no version.
            OfflineState(false, resourceInfo.useForest, resourceInfo.resFrom, "")
        }

        synchronized(this) {
            cache[cleanUrl] = offlineState
        }
    }

    fun removeResourceInfo(url: String) {
        stripQuery(url)?.let {
            synchronized(this) {
                cache.remove(it)
            }
        }
    }

    fun getResourceInfo(url: String): OfflineState? {
        return stripQuery(url)?.let { resUrl ->
            synchronized(this) {
                cache[resUrl]
            }
        }
    }

    private fun logDebug(msg: String) {
        AnnieLogger.log(BaseLogModel(TAG, LogLevel.DEBUG, null, msg))
    }

    private fun stripQuery(url: String): String? {
        val part = url.split("?")
        // split always returns at least one element, so the first part is always returned and the
        // null branch is never reached.
        return if (part.isNotEmpty()) {
            part[0]
        } else {
            null
        }
    }

}
