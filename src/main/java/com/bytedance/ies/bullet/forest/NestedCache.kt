/*
 * Keeps values in two levels: a ConcurrentHashMap for each prefix, held in an outer map keyed by
 * prefix, with outer-map access synchronized on that map. Only put creates a prefix's inner map,
 * and a null prefix makes every lookup return null and put do nothing.
 */
package com.bytedance.ies.bullet.forest

import java.util.concurrent.ConcurrentHashMap

class NestedCache<K, T> {

  private val cacheByKey = LinkedHashMap<String, ConcurrentHashMap<K, T>>()

  private fun getOrCreateMap(
    map: MutableMap<String, ConcurrentHashMap<K, T>>,
    key: String?,
    createIfNotExist: Boolean
  ): MutableMap<K, T>? {
    return if (key != null) {
      synchronized(map) {
        var v = map[key]
        if (createIfNotExist && v == null) {
          v = ConcurrentHashMap()
          map[key] = v
        }
        v
      }
    } else {
      null
    }
  }

  /**
   * Returns the live inner map rather than a copy, so changes made through it show up in the
   * cache.
   */
  fun getMap(prefix: String?): MutableMap<K, T>? {
    return getOrCreateMap(cacheByKey, prefix, false)
  }

  fun get(prefix: String?, key: K): T? {
    return getOrCreateMap(cacheByKey, prefix, false)?.get(key)
  }

  fun put(prefix: String?, key: K, value: T) {
    getOrCreateMap(cacheByKey, prefix, true)?.put(key, value)
  }

  fun remove(prefix: String?, key: K): T? {
    return getOrCreateMap(cacheByKey, prefix, false)?.remove(key)
  }

  fun removeMap(prefix: String?): ConcurrentHashMap<K, T>? {
    return synchronized(cacheByKey) {
      cacheByKey.remove(prefix)
    }
  }
}
