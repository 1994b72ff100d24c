/*
 * Preload item for images that holds a closeable bitmap reference and reports the bitmap's byte
 * count as its size.
 */
package com.bytedance.ies.bullet.preloadv2.cache

import android.graphics.Bitmap
import com.facebook.common.references.CloseableReference
import org.json.JSONObject

class ImageItem(jsonObject: JSONObject) : PreloadItem(jsonObject) {
  override val type: PreloadResourceType = PreloadResourceType.Image
  var bitmapRef: CloseableReference<Bitmap>? = null

  /**
   * Computed once, on the first read of size, so bitmapRef must be set before then; if it is null
   * at that moment, size stays 0.
   */
  private val byteSize by lazy {
    bitmapRef?.get()?.byteCount ?: 0
  }

  /**
   * Closes the reference before clearing it so the underlying bitmap is handed back rather than
   * just dropped.
   */
  override fun release() {
    bitmapRef?.close()
    bitmapRef = null
  }

  override val size: Int
    get() = byteSize
}
