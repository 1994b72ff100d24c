package com.bytedance.ies.bullet.preloadv2.cache

import android.util.LruCache

/**
 * A named LRU pool of preloaded items by url; items that leave it are released.
 */
open class ResponseCallback(val name: String, capacity: Int) : LruCache<String, PreloadItem>(capacity) {

  override fun sizeOf(key: String, item: PreloadItem): Int = 1

  override fun entryRemoved(evicted: Boolean, key: String, oldValue: PreloadItem, newValue: PreloadItem?) {
    if (oldValue !== newValue) {
      oldValue.release()
    }
  }
}
