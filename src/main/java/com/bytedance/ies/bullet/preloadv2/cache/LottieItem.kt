/*
 * Lottie preload item whose size is always 1, so in a size-weighted cache each entry counts as one
 * unit.
 */
package com.bytedance.ies.bullet.preloadv2.cache

import org.json.JSONObject

class LottieItem(jsonObject: JSONObject) : PreloadItem(jsonObject) {
  override val type: PreloadResourceType = PreloadResourceType.Lottie

  override val size: Int
    get() = 1
}
