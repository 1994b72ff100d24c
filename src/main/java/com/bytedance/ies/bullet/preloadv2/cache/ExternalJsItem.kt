/*
 * TemplateItem variant tagged ExternalJs, inheriting its data, bundle, release and size logic
 * unchanged.
 */
package com.bytedance.ies.bullet.preloadv2.cache

import org.json.JSONObject

class ExternalJsItem(jsonObject: JSONObject) : TemplateItem(jsonObject) {

  override val type: PreloadResourceType = PreloadResourceType.ExternalJs
}
