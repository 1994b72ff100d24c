package com.bytedance.ies.bullet.preloadv2

/**
 * The preload caches' settings; a non-positive size means the cache's own default.
 */
object ScanViewHelper {
  @Volatile
  var highPriorityCacheBytes: Int = 0

  fun highPriorityCacheSize(): Int = highPriorityCacheBytes
}
