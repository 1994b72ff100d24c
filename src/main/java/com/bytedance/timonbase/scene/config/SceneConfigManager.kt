/*
 * Keeps one cached SenseConfig parsed with Gson from the "scene_config" JSON object supplied by
 * ConfigProvider. The query methods answer from that cache, returning false or 600000L while
 * nothing is cached. refreshConfig replaces the cache outright. syncConfig replaces it only while
 * TimonConfig is not ready, and it keeps the cached silence-enable flag. resetConfig turns just
 * that flag off. A failed parse is reported and leaves the cache as it was.
 */
package com.bytedance.timonbase.scene.config

import com.bytedance.timonbase.GsonHolder
import com.bytedance.timonbase.TimonConfig
import com.bytedance.timonbase.config.ConfigProvider
import com.bytedance.timonbase.report.EventReporter

object SceneConfigManager {

    /**
     * Stays null until a load succeeds, so every getter falls back to its default.
     */
    private var cachedConfig: SenseConfig? = null

    fun refreshConfig() {
        loadConfig()?.let {
            cachedConfig = it
        }
    }

    fun isEnabled(): Boolean = cachedConfig?.isSilenceEnable() ?: false

    fun isColdLaunchEnabled() = cachedConfig?.isMultiProcessEnable() ?: false

    fun isBackgroundEnabled() = cachedConfig?.isForegroundUseBroadcast() ?: false

    fun getBackgroundDurationThreshold() =
        cachedConfig?.getSilenceThreshold() ?: 600000L

    fun isStrictModeEnabled() = cachedConfig?.canUseRunningAppProcesses() ?: false

    fun syncConfig() {
        if (TimonConfig.isReady()) {
            loadConfig()
            return
        }
        loadConfig()?.let {
            // On the first sync the cache is null, so oldConfig is the new config and its own flag
            // is kept.
            val oldConfig = cachedConfig ?: it
            // Keep the previous "enable" flag, take everything else from the new config.
            cachedConfig = it.copy(silenceEnable = oldConfig.isSilenceEnable())
        }
    }

    fun resetConfig() {
        // Does nothing while no config is cached.
        cachedConfig = cachedConfig?.copy(silenceEnable = false)
    }

    private fun loadConfig(): SenseConfig? {
        return try {
            GsonHolder.gson.fromJson(
                ConfigProvider.getJsonObject("scene_config"),
                SenseConfig::class.java
            )
        } catch (t: Exception) {
            // Reported with an empty first argument and no extra fields, and the call returns null
            // instead of throwing.
            EventReporter.reportException(
                "",
                t,
                "getSenseConfig failed",
                emptyMap(),
                false
            )
            null
        }
    }
}
