package com.bytedance.timonbase.config

import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap

/**
 * Timon's settings: the app's timon config (its "timon_config" object holds one sub-config per
 * module) and the providers the app registers for single keys.
 */
object ConfigProvider {

    @Volatile
    private var timonConfig: JsonObject? = null

    private val providers = ConcurrentHashMap<String, () -> JsonObject?>()

    fun setConfig(config: JsonObject) {
        timonConfig = config.getAsJsonObject("timon_config") ?: config
    }

    fun registerProvider(key: String, provider: () -> JsonObject?) {
        providers[key] = provider
    }

    /**
     * The module's sub-config in the timon config, or null.
     */
    fun getConfig(key: String): JsonObject? {
        val element = timonConfig?.get(key) ?: return null
        return if (element.isJsonObject) element.asJsonObject else null
    }

    /**
     * A registered provider's answer for key, else the sub-config of that name.
     */
    fun getJsonObject(key: String): JsonObject? {
        return providers[key]?.invoke() ?: getConfig(key)
    }
}
