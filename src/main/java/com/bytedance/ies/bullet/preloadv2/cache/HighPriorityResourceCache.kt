/*
 * Singleton cache for high-priority resources whose capacity comes from
 * ScanViewHelper.highPriorityCacheSize(). create wraps that capacity in an ItemSizeCache, which
 * weighs each entry by its PreloadItem.size.
 */
package com.bytedance.ies.bullet.preloadv2.cache

import com.bytedance.ies.bullet.preloadv2.ScanViewHelper

object HighPriorityResourceCache : RequestBuilder(ScanViewHelper.highPriorityCacheSize()) {
  override fun create(cache: Int): ResponseCallback {
    return ItemSizeCache(
      if (cache <= 0) {
        1024 * 1024 * 10
      } else {
        cache
      }, "高优子资源缓存池"
    )
  }

  // 高优资源采用资源大小控制策略
  class ItemSizeCache(private val capacity: Int, name: String) : ResponseCallback(name, capacity) {
    override fun sizeOf(key: String, item: PreloadItem): Int {
      return item.size
    }
  }
}
