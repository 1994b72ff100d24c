/*
 * Holds the global on/off state and report sampling rate for network compliance, both read from
 * ConfigCache. loadConfig must run first: it sets the enabled flag. Only when that flag is on does
 * it feed the exemption filter, start each compliance service whose own sub-config turns it on,
 * open the configured hook aspects and add the hook pipeline. notifyConfigUpdate does nothing
 * until a load has enabled the module.
 */
package com.bytedance.timon.network.impl

import android.content.Context
import com.bytedance.timon.foundation.ContextHolder
import com.bytedance.timon.foundation.interfaces.KeyValueStore
import com.bytedance.timon.network.api.INetworkComplianceApiService
import com.bytedance.timon.network.hook.impl.NetworkHookManager
import com.bytedance.timon.network.impl.config.ConfigCache
import com.bytedance.timon.network.impl.exemption.ExemptionFilter
import com.bytedance.timon.network.impl.pipeline.NetworkHookPipeline
import com.bytedance.timonbase.TimonConfig
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import kotlin.random.Random

object NetworkComplianceManager {
    private var enabled = false
    private var reportSampleRate: Long = 0

    /**
     * Created on the first getStore call; it needs TimonConfig.application to be set, otherwise
     * the !! throws.
     */
    private val storeLazy: KeyValueStore by lazy {
        ContextHolder.getContextHolder().getRepo(TimonConfig.application!!, "network_monitor_kv", Context.MODE_PRIVATE)
    }

    fun isEnabled() = enabled

    fun loadConfig() {
        val config = ConfigCache.getConfig()

        // With no cached config the previous enabled value stays, which is false before any load.
        if (config == null) return


        val enable = config.get("network_control_enable")?.asBoolean ?: false
        enabled = enable

        if (!enable) {
            return
        }

        // A missing rate defaults to 100000, which makes shouldReport pass roughly one call in
        // 100000.
        reportSampleRate = config.get("report_sample_rate")?.asLong ?: 100000
        ExemptionFilter.updateConfig(config)

        ServiceManager.get()
                .getServices(INetworkComplianceApiService::class.java)
                .forEach { service ->
                    ConfigCache.getConfigByKey(service.configKey())?.let {
                        it.get(service.enabledKey())?.let { enableElement ->
                            if (enableElement.asBoolean) {
                                service.init()
                            }
                        }
                    }
                }

        // A missing or malformed aspect entry gives an empty list instead of failing the load.
        val list = try {
            config.get("aspect")?.asJsonArray?.map {
                it.asString
            } as ArrayList<String>?
        } catch (e: Throwable) {
            null
        } ?: ArrayList()

        NetworkHookManager.initOpenedAspects(true, list)
        NetworkHookManager.addPipeline(NetworkHookPipeline())
    }

    fun notifyConfigUpdate() {
        if (!enabled) return

        ConfigCache.observeConfig { config ->
            ServiceManager.get()
                    .getServices(INetworkComplianceApiService::class.java)
                    .forEach { service ->

                        val configKey = service.configKey()

                        // Whether a service is on is read from its locally cached sub-config. The
                        // new remote sub-config is handed to the service only when putConfig
                        // returns true.
                        ConfigCache.getConfigByKey(configKey)?.let { localConfig ->
                            localConfig.get(service.enabledKey())?.let { enableElement ->
                                if (enableElement.asBoolean) {
                                    val remoteConfig = config?.getAsJsonObject(configKey)
                                    if (ConfigCache.putConfig(remoteConfig, configKey)) {
                                        service.updateConfig(remoteConfig)
                                    }
                                }
                            }
                        }
                    }
        }
    }

    fun getStore(): KeyValueStore {
        return storeLazy
    }

    fun shouldReport(): Boolean {
        return when {
            reportSampleRate == 0L -> false
            reportSampleRate == 1L -> true
            else -> {
                // A draw in [0, |rate|) is at most 1 with a chance of about 1/|rate|. For example,
                // rate 4 reports about a quarter of the time, and -4 behaves like 4.
                Random.nextDouble(0.0, Math.abs(reportSampleRate).toDouble()) <= 1
            }
        }
    }
}
