/*
 * Holds the network_control_config JSON from ConfigProvider as a root object plus a concurrent map
 * of per-key sub-objects. getConfig or observeConfig must load the root before getConfigByKey
 * returns anything. Later lookups are served from the map, which putConfig can also write to or
 * clear directly.
 */
package com.bytedance.timon.network.impl.config

import com.bytedance.timonbase.config.ConfigProvider
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap

/**
 * 功能说明：网络配置的缓存中心，统一管理 network_control_config 配置。
 * 具体实现：封装对 network_control_config 的拉取和按 key 缓存，
 *          对外提供统一的配置获取和变化感知能力。
 */
object ConfigCache {

    private var cachedConfig: JsonObject? = null

    private val configMapLazy: ConcurrentHashMap<String, JsonObject> by lazy { ConcurrentHashMap() }

    /**
     * 功能说明：获取当前缓存的配置数据，如果缓存为空则从配置服务中拉取。
     */
    fun getConfig(): JsonObject? {
        // A null fetch leaves the cache empty, so the next call asks the provider again.
        if (cachedConfig == null) {
            val configObject = ConfigProvider.getConfig("network_control_config")
            if (configObject != null) {
                cachedConfig = configObject
            }
        }

        return cachedConfig
    }

    /**
     * 功能说明：通过 key 获取指定的子配置，配置尚未加载时返回 null。
     */
    fun getConfigByKey(key: String): JsonObject? {
        if (cachedConfig == null) {
            return null
        }

        // The map is checked first; otherwise the sub-object is read from the root and stored in
        // the map, while an absent key returns null and stores nothing.
        return getConfigMap()[key] ?: cachedConfig?.getAsJsonObject(key)?.also { getConfigMap()[key] = it }
    }

    /**
     * 功能说明：重新拉取配置，配置发生变化时更新缓存并通过回调通知调用方。
     */
    fun observeConfig(updatedCallback: (JsonObject?) -> Unit) {
        val configObject = ConfigProvider.getConfig("network_control_config")
        // Gson's JsonObject equality compares members, so an identical refetch, or null after
        // null, skips the callback.
        if (configObject == cachedConfig) {
            return
        }

        cachedConfig = configObject
        updatedCallback(configObject)
    }

    /**
     * 功能说明：将配置对象放入配置表中，config 为 null 时移除对应 key，返回配置是否有变化。
     */
    fun putConfig(config: JsonObject?, key: String): Boolean {
        val configMap = getConfigMap()
        // Passing null for a key that is not present compares null with null and reports no
        // change.
        if (configMap[key] == config) {
            return false
        }

        if (config == null) {
            configMap.remove(key)
        } else {
            configMap[key] = config
        }

        return true
    }

    private fun getConfigMap(): ConcurrentHashMap<String, JsonObject> {
        return configMapLazy
    }
}
