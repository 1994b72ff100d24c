// Stand-in for the timon kit's initializer (the kit is not in this build): sets timon's config and starts its lifecycle services.
package com.bytedance.timonkit

import android.app.Application
import com.bytedance.timonbase.ITMLifecycleService
import com.bytedance.timonbase.TimonConfig
import com.bytedance.timonbase.VersionInfo
import com.bytedance.timonbase.config.ConfigProvider
import com.google.gson.JsonObject
import com.ss.android.ugc.aweme.framework.services.ServiceManager

object TimonInitializer {

    private var enabledProvider: () -> Boolean = { true }

    fun setEnabledProvider(provider: () -> Boolean) {
        enabledProvider = provider
    }

    fun initConfig(config: JsonObject) {
        ConfigProvider.setConfig(config)
    }

    fun registerConfigProvider(key: String, provider: () -> JsonObject) {
        ConfigProvider.registerProvider(key, provider)
    }

    /**
     * Once only: fills TimonConfig, then starts each lifecycle service that is enabled, by priority.
     */
    @Synchronized
    fun init(
        channel: String,
        versionCode: Int,
        deviceIdGetter: () -> String?,
        application: Application,
        versionInfo: VersionInfo
    ) {
        if (TimonConfig.isInited || !enabledProvider()) {
            return
        }
        TimonConfig.application = application
        TimonConfig.appVersion = versionCode.toString()
        TimonConfig.idProvider = { deviceIdGetter() ?: "" }
        TimonConfig.isInited = true
        TimonConfig.isReady = true
        ServiceManager.get().getServices(ITMLifecycleService::class.java)
            .sortedBy { it.priority() }
            .filter { it.enable() }
            .forEach { it.init(TimonConfig.processType, channel, deviceIdGetter, application, versionInfo) }
    }
}
