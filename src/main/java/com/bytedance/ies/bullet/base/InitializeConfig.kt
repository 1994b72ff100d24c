/*
 * Collects what an application supplies for initialisation, keyed by an Application and a bid
 * string. The enabled, config, resourceLoaderConfig and sdkConfig properties start null and change
 * only through their own setter methods. Services go into an ExtensionApi registry built for the
 * same bid. registerMonitor and registerBridge wrap their argument in a concrete implementation
 * and register it under a fixed interface.
 */
package com.bytedance.ies.bullet.base

import android.app.Application
import com.bytedance.ies.bullet.core.common.BulletCoreConfig
import com.bytedance.ies.bullet.secure.SecureConfigBuilder
import com.bytedance.ies.bullet.service.activity.ActivityProviderExtension
import com.bytedance.ies.bullet.service.base.ActivityProvider
import com.bytedance.ies.bullet.service.base.BulletContainerConfig
import com.bytedance.ies.bullet.service.base.BulletServiceExtension
import com.bytedance.ies.bullet.service.base.Logger2
import com.bytedance.ies.bullet.service.base.PageConfigHolder
import com.bytedance.ies.bullet.service.base.ViewInfo
import com.bytedance.ies.bullet.service.base.api.ApiModule
import com.bytedance.ies.bullet.service.base.registry.ExtensionApi
import com.bytedance.ies.bullet.service.base.config.BulletContext
import com.bytedance.ies.bullet.service.base.resourceloader.config.ResourceLoaderConfig
import com.bytedance.ies.bullet.service.monitor.ContainerMonitor
import com.bytedance.ies.bullet.service.router.BulletRouter
import com.bytedance.ies.bullet.service.sdk.SdkConfig

/**
 * As a data class, equals, hashCode, toString and copy use only application and bid; a copy()
 * starts with a new registry and with every body property back at its initial value.
 */
data class InitializeConfig(val application: Application, val bid: String) {
    val router: BulletRouter? = null
    val settings: Logger2? = null
    /**
     * Built once per instance from the constructor's bid, so every service registered through this
     * object lands in this instance's registry.
     */
    val serviceRegistry: ExtensionApi = ExtensionApi.Builder().bid(bid).build()
    /**
     * Null means enable was never called, which differs from an explicit false.
     */
    var enabled: Boolean? = null
        private set
    val hostOptions: ViewInfo? = null
    var config: BulletCoreConfig? = null
        private set
    var resourceLoaderConfig: ResourceLoaderConfig? = null
        private set
    var sdkConfig: SdkConfig? = null
        private set
    val cdnConfig: BulletContext? = null
    val secureConfig: SecureConfigBuilder? = null

    fun enable(enabled: Boolean) {
        this.enabled = enabled
    }

    fun updateConfig(config: BulletCoreConfig) {
        this.config = config
    }

    fun updateResourceLoaderConfig(config: ResourceLoaderConfig) {
        this.resourceLoaderConfig = config
    }

    fun updateSdkConfig(config: SdkConfig) {
        this.sdkConfig = config
    }

    // Services are keyed by the class name of the registered interface.
    fun <T : ApiModule> registerService(cls: Class<T>, instance: T) {
        serviceRegistry.register(cls.name, instance)
    }

    fun registerMonitor(config: BulletContainerConfig?) {
        // A null config is replaced by a default BulletContainerConfig, so this always registers a
        // ContainerMonitor, keyed by PageConfigHolder's class name.
        registerService(PageConfigHolder::class.java, ContainerMonitor(config ?: BulletContainerConfig()))
    }

    fun registerBridge(config: ActivityProvider) {
        // The provider is wrapped in ActivityProviderExtension and keyed by
        // BulletServiceExtension's class name.
        registerService(BulletServiceExtension::class.java, ActivityProviderExtension(config))
    }

}
