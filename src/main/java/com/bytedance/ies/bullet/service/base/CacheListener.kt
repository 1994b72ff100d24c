/*
 * Callbacks for a cache operation: its start, events that carry JSON params, its end, and a result
 * with a success flag and a message.
 */
package com.bytedance.ies.bullet.service.base

import org.json.JSONObject

interface CacheListener {
    fun onCacheResult(success: Boolean, message: String, cacheItem: CacheItem, event: CacheItem)
    fun onEventStart(event: CacheEvent)
    fun onEventWithParams(event: CacheEvent, params: JSONObject)
    fun onEventEnd(event: CacheEvent)
}
