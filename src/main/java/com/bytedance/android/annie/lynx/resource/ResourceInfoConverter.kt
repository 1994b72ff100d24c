/*
 * Builds CardResourceInfo values from two resource types, copying each input's source string and
 * channel-or-biz value and recording whether it came from the Forest path; a resource counts as
 * cached when its source string is in either of two fixed lists.
 */
package com.bytedance.android.annie.lynx.resource

import com.bytedance.android.annie.card.web.resource.CardResourceInfo
import com.bytedance.forest.model.p
import com.bytedance.lynx.hybrid.resource.model.c_2

object ResourceInfoConverter {

  private fun isKnownSource(source: String): Boolean {
    return source in arrayOf(
      "gecko",
      "cdn_cache",
      "builtin",
      "memory"
    )
  }

  private fun isLegacySource(source: String): Boolean {
    return source in arrayOf(
      "gecko",
      "cdnCache",
      "buildin",
      "offline"
    )
  }

  /**
   * This is the union of both lists, so "cdn_cache" and "cdnCache" both count as cached, while any
   * other string, including an empty one, gives false.
   */
  private fun isCacheOrOffline(source: String): Boolean {
    return isKnownSource(source) || isLegacySource(source)
  }

  @JvmStatic
  fun fromLynxResource(lynxResource: c_2): CardResourceInfo {
    val source = lynxResource.m()
    val isCache = isCacheOrOffline(source)
    return CardResourceInfo(
      isCache = isCache,
      from = source,
      channelOrBiz = lynxResource.t(),
      fromForest = false
    )
  }

  @JvmStatic
  fun fromForestResource(forestResource: p): CardResourceInfo {
    val from = forestResource.a()
    val isCache = isCacheOrOffline(from)
    return CardResourceInfo(
      isCache = isCache,
      from = from,
      channelOrBiz = forestResource.y(),
      fromForest = true
    )
  }
}
