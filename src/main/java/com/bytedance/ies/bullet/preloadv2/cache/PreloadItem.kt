package com.bytedance.ies.bullet.preloadv2.cache

import org.json.JSONObject

/**
 * One preloaded resource: its url, whether it goes to the high-priority cache, and what it holds.
 * A config entry is `{"url": ..., "highPriority": true|false}`.
 */
abstract class PreloadItem {
  val url: String
  val highPriority: Boolean

  abstract val type: PreloadResourceType

  /** The item's weight in a size-weighted cache. */
  open val size: Int
    get() = 1

  constructor(jsonObject: JSONObject) {
    url = jsonObject.optString("url")
    highPriority = jsonObject.optBoolean("highPriority")
  }

  constructor(resUrl: String, type: PreloadResourceType) {
    url = resUrl
    highPriority = false
  }

  /** Drops what the item holds; called when it leaves its cache. */
  open fun release() {}
}
