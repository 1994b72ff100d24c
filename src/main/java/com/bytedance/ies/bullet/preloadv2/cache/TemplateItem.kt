/*
 * Preload item for template-like resources that holds raw bytes and a parsed TemplateBundle, and
 * subclasses change only its type. release clears both fields, and size reports the byte length of
 * data.
 */
package com.bytedance.ies.bullet.preloadv2.cache

import com.zenlafen.tasm.TemplateBundle
import org.json.JSONObject

open class TemplateItem : PreloadItem {
  override val type: PreloadResourceType = PreloadResourceType.Template
  var data: ByteArray? = null
  var bundle: TemplateBundle? = null

  constructor(jsonObject: JSONObject) : super(jsonObject)
  constructor(resUrl: String, type: PreloadResourceType) : super(resUrl, type)

  override fun release() {
    data = null
    bundle = null
  }

  /**
   * Evaluated once, on the first read of size, so data must be assigned before then; later changes
   * to data, including release, do not update it.
   */
  private val byteSize by lazy {
    data?.size ?: 0
  }

  override val size: Int
    get() {
      return byteSize
    }
}
