package com.bytedance.ies.bullet.preloadv2.cache

/**
 * A preload cache of the configured capacity; the pool is made on first use by [create].
 */
abstract class RequestBuilder(private val capacity: Int) {

  abstract fun create(cache: Int): ResponseCallback

  private val pool: ResponseCallback by lazy { create(capacity) }

  fun get(url: String): PreloadItem? = pool.get(url)

  fun put(item: PreloadItem) {
    pool.put(item.url, item)
  }

  fun clear() {
    pool.evictAll()
  }
}
