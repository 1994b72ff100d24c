package com.bytedance.ies.bullet.forest

import com.bytedance.forest.Forest
import com.bytedance.forest.model.PreloadType
import com.bytedance.forest.model.RequestParams
import com.bytedance.forest.model.Scene
import org.json.JSONObject

/**
 * Bullet's resource preloads: the page's main resource is fetched ahead of it into the memory cache
 * of the Forest that Bullet's start makes from the bid's resource loader config (none: nothing is
 * preloaded).
 */
object ForestPreloader {
    @Volatile
    var forest: Forest? = null

    fun preload(url: String, preloadAll: Boolean, sessionId: String?, type: PreloadType, useTtnet: Boolean, scene: String, async: Boolean) {
        val forest = forest ?: return
        val params = RequestParams(if (type == PreloadType.WEB) Scene.WEB_MAIN_DOCUMENT else Scene.OTHER).apply {
            enableAsync = async
        }
        forest.preload(url, params)
    }

    /**
     * A page's preload asked by a bridge call: its main url, then the sub-resources listed under
     * their types in [subResources] (each a url or {"url": ...}), with [forest]; -1 without a
     * Forest, else 0.
     */
    fun preload(forest: Forest?, url: String?, subResources: JSONObject?, scene: String, bizId: String, type: PreloadType, sessionId: String?): Int {
        forest ?: return -1
        url?.let { forest.preload(it, RequestParams(if (type == PreloadType.WEB) Scene.WEB_MAIN_DOCUMENT else Scene.OTHER)) }
        subResources?.keys()?.forEach { key ->
            val items = subResources.optJSONArray(key) ?: return@forEach
            for (i in 0 until items.length()) {
                val item = items.optJSONObject(i)?.optString("url") ?: items.optString(i)
                if (item.isNotEmpty()) forest.preload(item, RequestParams(Scene.OTHER))
            }
        }
        return 0
    }
}
