/*
 * Keeps hybrid card components in a process-wide map, keyed by a string derived from the card URL
 * and held only weakly so they can still be garbage-collected. Callers build a key with
 * buildCacheKey, then read with getCard or store with putCard; entries whose component was
 * collected stay in the map and read back as null.
 */
package com.bytedance.android.annie.container.fragment

import android.net.Uri
import android.util.Log

import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.forest.utils.ResourceUtils

import java.lang.ref.WeakReference

object CardCachePool {
    private val cardCache = mutableMapOf<String, WeakReference<IHybridComponent>>()

    fun getCard(url: String): IHybridComponent? {
        logPoolStatus("get")
        val component = cardCache[url]?.get()
        if (component != null) {
            Log.i("AnnieCardCachePool", "use cached card: $component")
            return component
        }
        return null
    }

    fun putCard(url: String, component: IHybridComponent) {
        Log.i("AnnieCardCachePool", "put card in cache:$component")
        // Replaces any earlier entry stored under the same key.
        cardCache[url] = WeakReference(component)
        logPoolStatus("put")
    }

    fun buildCacheKey(url: String?): String {
        url?.let {
            val uri = Uri.parse(it)
            // 查询presetUrlCacheKey，如果有，则使用它作为缓存key
            uri.getQueryParameter("card_cache_key")?.let { presetUrlCacheKey ->
                if (ResourceUtils.isNotEmpty(presetUrlCacheKey)) {
                    return presetUrlCacheKey
                }
            }
            // 否则，使用hostName、path以及roomId作为缓存key
            val realUri = Uri.parse(uri.getQueryParameter("url") ?: "")

            return "${realUri?.host}${realUri?.path}?" +
                    "&room_id=${uri.getQueryParameter("room_id")}"
        }
        return ""
    }

    private fun logPoolStatus(action: String) {
        Log.i("AnnieCardCachePool", "after $action, pool size = ${cardCache.size}")
    }
}
