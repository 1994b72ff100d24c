/*
 * Preload item for the Font type that holds a loaded Typeface; release drops that reference, and
 * size is whatever PreloadItem defines.
 */
package com.bytedance.ies.bullet.preloadv2.cache

import android.graphics.Typeface
import org.json.JSONObject

class FontItem(jsonObject: JSONObject) : PreloadItem(jsonObject) {

  override val type: PreloadResourceType = PreloadResourceType.Font

  var typeface: Typeface? = null

  override fun release() {
    typeface = null
  }
}
