package com.bytedance.ies.bullet.forest

import com.bytedance.forest.Forest
import com.bytedance.forest.model.PreloadType
import com.bytedance.forest.model.RequestParams
import com.bytedance.forest.model.Scene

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
}
