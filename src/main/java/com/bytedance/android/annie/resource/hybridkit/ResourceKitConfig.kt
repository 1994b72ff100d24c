/*
 * Builds one resource loader manager and one hybrid bridge, both created lazily from the same kind
 * of loader configuration. Four Gecko configs are cached on first use and mapped by access key or
 * channel, with the main config as the default. The manager registers AnnieResourceLoader at high
 * priority. Both the manager and the bridge read HybridEnvironment.instance.context the first time
 * they are accessed, so the environment must be set up before provideResourceLoader or
 * provideBridge is called.
 */
package com.bytedance.android.annie.resource.hybridkit

import android.content.Context
import com.bytedance.android.annie.resource.AnnieGeckoConfig
import com.bytedance.android.annie.resource.BackPacketGeckoConfig
import com.bytedance.android.annie.resource.OfflineDirResolver
import com.bytedance.android.annie.resource.OfflineResourceConfig
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.lynx.hybrid.HybridEnvironment
import com.bytedance.lynx.hybrid.base.HybridInitConfig
import com.bytedance.lynx.hybrid.bridge.HybridBridge
import com.bytedance.lynx.hybrid.bridge.ResourceBridgeAdapter
import com.bytedance.lynx.hybrid.resource.ResourceLoaderManager
import com.bytedance.lynx.hybrid.resource.config.GeckoConfig
import com.bytedance.lynx.hybrid.resource.config.ResourceLoaderConfig
import com.bytedance.lynx.hybrid.resource.model.LoaderPriority

object ResourceKitConfig {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
    /**
     * Only this config uses the resolved root directory and a third argument; the other three pair
     * a channel value with the literal offlineX.
     */
    private val mainGeckoConfig: GeckoConfig by lazy {
        GeckoConfig(
            OfflineDirResolver.resolveAccessKey(),
            OfflineDirResolver.resolveRootDir(),
            false
        )
    }
    private val cdnGeckoConfig: GeckoConfig by lazy {
        GeckoConfig(
            AnnieGeckoConfig.channel,
            "offlineX"
        )
    }
    private val annieGeckoConfig: GeckoConfig by lazy {
        GeckoConfig(
            BackPacketGeckoConfig.channel,
            "offlineX"
        )
    }
    private val resourceGeckoConfig: GeckoConfig by lazy {
        GeckoConfig(
            OfflineResourceConfig.getVersionHash(),
            "offlineX"
        )
    }
    /**
     * Built once, on the first provideResourceLoader call, from its own createLoaderConfig result.
     */
    private val resourceLoader: ResourceLoaderManager by lazy {
        ResourceLoaderManager(HybridEnvironment.instance.context).apply {
            init(createLoaderConfig() as HybridInitConfig)
            registerCustomLoader(
                AnnieResourceLoader::class.java,
                LoaderPriority.HIGH
            )
        }
    }
    /**
     * The bridge gets a separate ResourceLoaderConfig instance from the manager, but both hold the
     * same cached GeckoConfig objects.
     */
    private val bridge: HybridBridge by lazy {
        HybridBridge(
            HybridEnvironment.instance.context as Context,
            ResourceBridgeAdapter(createLoaderConfig())
        )
    }

    /**
     * Every call makes a new config but reuses the lazy GeckoConfigs. If two keys resolve to the
     * same string, mapOf keeps only the later pair; for example, equal AnnieGeckoConfig and
     * BackPacketGeckoConfig channels would leave only annieGeckoConfig.
     */
    fun createLoaderConfig(): ResourceLoaderConfig {
        // Gecko config for each access key
        val channel = mapOf(
            OfflineDirResolver.resolveAccessKey() to getMainGeckoConfig(),
            AnnieGeckoConfig.channel to getCdnGeckoConfig(),
            BackPacketGeckoConfig.channel to getAnnieGeckoConfig(),
            OfflineResourceConfig.getVersionHash() to getResourceGeckoConfig(),
        )
        return ResourceLoaderConfig(
            "gecko.example",
            emptyList(),
            getMainGeckoConfig(),
            channel
        )
    }

    fun provideResourceLoader(): ResourceLoaderManager {
        return getResourceLoader()
    }

    fun provideBridge(): HybridBridge {
        return getBridge()
    }

    private fun getMainGeckoConfig(): GeckoConfig {
        return mainGeckoConfig
    }

    private fun getCdnGeckoConfig(): GeckoConfig {
        return cdnGeckoConfig
    }

    private fun getAnnieGeckoConfig(): GeckoConfig {
        return annieGeckoConfig
    }

    private fun getResourceGeckoConfig(): GeckoConfig {
        return resourceGeckoConfig
    }

    private fun getResourceLoader(): ResourceLoaderManager {
        return resourceLoader
    }

    private fun getBridge(): HybridBridge {
        return bridge
    }
}
