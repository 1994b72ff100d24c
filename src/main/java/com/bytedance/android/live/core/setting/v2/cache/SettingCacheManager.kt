/*
 * Routes setting reads and writes to one of four stores chosen by ICacheManger.CacheType:
 * LOCAL_CACHE goes to a LocalSettingStore, while STICKY, TRANSIENT and OBJECT each use their own
 * ConcurrentHashMap. applyUpdate sends a PLUS or MINUS batch to the matching store, and
 * getValueByType and containsKey read back by the same type. Every method first passes its
 * arguments to PatchProxy, and when the returned result is supported, that result is returned in
 * place of the method's own logic.
 */
package com.bytedance.android.live.core.setting.v2.cache

import com.bytedance.android.live.core.setting.v2.storage.LocalSettingStore
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

class SettingCacheManager: ICacheManger {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Backs LOCAL_CACHE and also the type-less getValue, isLocalCached and getLocalCacheMap.
     */
    private var localStore = LocalSettingStore()

    // Values kept for CacheType.STICKY
    private var stickyMap = ConcurrentHashMap<String, Any>()

    // Values kept for CacheType.TRANSIENT
    private var transientMap = ConcurrentHashMap<String, Any>()

    // Values kept for CacheType.OBJECT
    private var objectMap = ConcurrentHashMap<String, Any>()

    fun applyUpdate(type: ICacheManger.CacheType, operation: ICacheManger.Operation, map: Map<String, Any>): Boolean{
        val result = PatchProxy.proxy(arrayOf(type, operation, map), this, patchRedirect, false, 12118)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The when is exhaustive over CacheType, so a new type needs a branch here, in
        // getValueByType and in containsKey; the result is whatever the chosen store reports.
        return when (type) {
            ICacheManger.CacheType.LOCAL_CACHE -> localStore.applyLocal(operation, map)
            ICacheManger.CacheType.TRANSIENT ->  { applyTransient(operation, map) }
            ICacheManger.CacheType.STICKY -> { applySticky(operation, map) }
            ICacheManger.CacheType.OBJECT -> { applyObject(operation, map) }
        }
    }

    fun <T> getValue(key: String, default: T?, type: Type?): Any? {
        val result = PatchProxy.proxy(arrayOf(key, default, type), this, patchRedirect, false, 12115)
        if (result.isSupported) {
            return result.result
        }
        // Reads only localStore; values put in the STICKY, TRANSIENT or OBJECT maps are reached
        // through getValueByType instead.
        return localStore.getValue(key, default, type)
    }

    fun isLocalCached(key: String): Boolean {
        val result = PatchProxy.proxy(arrayOf(key), this, patchRedirect, false, 12116)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return localStore.isLocalCached(key)
    }

    fun <T> getValueByType(key: String, default: T?, type: Type?, valueCacheType: ICacheManger.CacheType): Any? {
        val result = PatchProxy.proxy(arrayOf(key, default, type, valueCacheType), this, patchRedirect, false, 12125)
        if (result.isSupported) {
            return result.result
        }
        return when (valueCacheType) {
            // Only this branch uses default and type; the map branches return null for a missing
            // key, so after applyUpdate(STICKY, PLUS, mapOf("a" to 1)) a STICKY read of "a" gives
            // 1 but a TRANSIENT read gives null, not the default.
            ICacheManger.CacheType.LOCAL_CACHE -> localStore.readValue(key, default, type)
            ICacheManger.CacheType.TRANSIENT -> transientMap[key]
            ICacheManger.CacheType.STICKY -> stickyMap[key]
            ICacheManger.CacheType.OBJECT -> objectMap[key]
        }
    }

    fun containsKey(key: String, valueCacheType: ICacheManger.CacheType): Boolean {
        val result = PatchProxy.proxy(arrayOf(key, valueCacheType), this, patchRedirect, false, 12121)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return when (valueCacheType) {
            // Reports false for LOCAL_CACHE whatever is stored; isLocalCached is the check for
            // that store.
            ICacheManger.CacheType.LOCAL_CACHE -> false //不支持
            ICacheManger.CacheType.STICKY -> stickyMap.containsKey(key)
            ICacheManger.CacheType.TRANSIENT -> transientMap.containsKey(key)
            ICacheManger.CacheType.OBJECT -> objectMap.containsKey(key)
        }
    }

    fun getLocalCacheMap(): Map<String, Any> {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 12124)
        if (result.isSupported) {
            return result.result as Map<String, Any>
        }
        return localStore.getCacheMap()
    }

    /**
     * Handles TRANSIENT updates: PLUS copies every pair in, overwriting existing keys, and MINUS
     * removes each key of map while ignoring its values and skipping absent keys.
     */
    private fun applyTransient(operation: ICacheManger.Operation, map: Map<String, Any>): Boolean {
        val result = PatchProxy.proxy(arrayOf(operation, map), this, patchRedirect, false, 12127)
        if (result.isSupported) {
            return result.result as Boolean
        }
        when (operation) {
            ICacheManger.Operation.PLUS -> transientMap.putAll(map)
            ICacheManger.Operation.MINUS -> {
                for (entry in map.entries) {
                    transientMap.remove(entry.key)
                }
            }
        }
        // Returns true whether or not any key changed, so callers cannot tell a no-op from an
        // update.
        return true
    }

    /**
     * Same PLUS/MINUS rules as applyTransient, applied to stickyMap.
     */
    private fun applySticky(operation: ICacheManger.Operation, map: Map<String, Any>): Boolean {
        val result = PatchProxy.proxy(arrayOf(operation, map), this, patchRedirect, false, 12122)
        if (result.isSupported) {
            return result.result as Boolean
        }
        when (operation) {
            ICacheManger.Operation.PLUS -> stickyMap.putAll(map)
            ICacheManger.Operation.MINUS -> {
                for (entry in map.entries) {
                    stickyMap.remove(entry.key)
                }
            }
        }
        return true
    }

    /**
     * Same PLUS/MINUS rules as applyTransient, applied to objectMap.
     */
    private fun applyObject(operation: ICacheManger.Operation, map: Map<String, Any>): Boolean {
        val result = PatchProxy.proxy(arrayOf(operation, map), this, patchRedirect, false, 12117)
        if (result.isSupported) {
            return result.result as Boolean
        }
        when (operation) {
            ICacheManger.Operation.PLUS -> objectMap.putAll(map)
            ICacheManger.Operation.MINUS -> {
                for (entry in map.entries) {
                    objectMap.remove(entry.key)
                }
            }
        }
        return true
    }
}
