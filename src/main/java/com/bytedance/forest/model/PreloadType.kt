/*
 * The page kinds a preload can target: web or Lynx.
 */
package com.bytedance.forest.model

enum class PreloadType {
    WEB,
    LYNX
}
