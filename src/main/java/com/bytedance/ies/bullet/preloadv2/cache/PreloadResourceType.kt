/*
 * Kinds of preloadable resources, each with a string tag; every item class overrides type with one
 * of these values.
 */
package com.bytedance.ies.bullet.preloadv2.cache

enum class PreloadResourceType(val tag: String) {
  Template("template"),
  Image("image"),
  Video("video"),
  Lottie("lottie"),
  Font("font"),
  ExternalJs("externalJs"),
  DynamicComponent("dynamicComponent"),
  Redirect("redirect"),
  Any("any")
}
