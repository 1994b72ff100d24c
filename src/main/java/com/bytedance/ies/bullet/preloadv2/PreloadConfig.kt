/*
 * Turns a page's preload JSON into typed items for PreloadManager.preloadConfig. The first read of
 * items walks each resource type's array and makes one item for each usable entry, and later reads
 * return the same list.
 */
package com.bytedance.ies.bullet.preloadv2

import com.bytedance.ies.bullet.preloadv2.cache.DynamicComponentItem
import com.bytedance.ies.bullet.preloadv2.cache.ExternalJsItem
import com.bytedance.ies.bullet.preloadv2.cache.FontItem
import com.bytedance.ies.bullet.preloadv2.cache.ImageItem
import com.bytedance.ies.bullet.preloadv2.cache.LottieItem
import com.bytedance.ies.bullet.preloadv2.cache.PreloadItem
import com.bytedance.ies.bullet.preloadv2.cache.PreloadResourceType
import com.bytedance.ies.bullet.preloadv2.cache.TemplateItem
import org.json.JSONObject

/**
 * A page's resources to preload, listed under their type's tag: `{"template": [...], "image": [...],
 * "font": [...], "lottie": [...], "externalJs": [...], "dynamicComponent": [...]}`; an entry is a url
 * or `{"url", "highPriority"}`.
 */
class PreloadConfig(private val json: JSONObject) {

  val items: List<PreloadItem> by lazy {
    val list = ArrayList<PreloadItem>()
    PreloadResourceType.values().forEach { type ->
      val entries = json.optJSONArray(type.tag) ?: return@forEach
      for (i in 0 until entries.length()) {
        // A bare string is wrapped as {"url": string}, so it carries no highPriority key.
        val entry = entries.optJSONObject(i) ?: JSONObject().put("url", entries.optString(i))
        if (entry.optString("url").isEmpty()) continue
        itemOf(type, entry)?.let { list.add(it) }
      }
    }
    list
  }

  /**
   * A type without a branch here yields null, and its entries are dropped.
   */
  private fun itemOf(type: PreloadResourceType, entry: JSONObject): PreloadItem? = when (type) {
    PreloadResourceType.Template -> TemplateItem(entry)
    PreloadResourceType.Image -> ImageItem(entry)
    PreloadResourceType.Font -> FontItem(entry)
    PreloadResourceType.Lottie -> LottieItem(entry)
    PreloadResourceType.ExternalJs -> ExternalJsItem(entry)
    PreloadResourceType.DynamicComponent -> DynamicComponentItem(entry)
    else -> null
  }
}
