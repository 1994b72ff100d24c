/*
 * Builds a HybridConfig from the host-supplied HostConfig and starts the web kit through
 * WebKitManager. hostProvider must be set before initialize() is called, or initialize clears its
 * flag and throws. A successful run assembles resource, base-info, string and optional network
 * settings, runs the host's initCallback, then calls WebKitManager.initWithConfig before
 * initWebKit. Any Throwable inside that block is logged, and the flag is cleared so that a later
 * call can retry.
 */
package com.bytedance.hybrid.init

import com.bytedance.hybrid.webkit.WebKitManager
import com.bytedance.lynx.hybrid.HybridConfig
import com.bytedance.lynx.hybrid.base.BaseInfoConfig
import com.bytedance.lynx.hybrid.base.NetworkRequestSender
import com.bytedance.lynx.hybrid.base.StringResolver
import com.bytedance.lynx.hybrid.resource.config.GeckoConfig
import com.bytedance.lynx.hybrid.resource.config.ResourceConfig
import com.bytedance.lynx.hybrid.utils.CaptureHandler
import com.bytedance.lynx.hybrid.utils.LogLevel
import com.bytedance.lynx.service.config.HostConfig
import java.util.concurrent.atomic.AtomicBoolean

object HybridKitServiceWebInitializer {

    var hostProvider: HostConfig? = null

    private val initialized: AtomicBoolean = AtomicBoolean(false)

    fun initialize() {
        // The compare-and-set lets one call claim the run, so repeated or concurrent calls return
        // at once while a run is in progress or after it has succeeded.
        if (!initialized.compareAndSet(false, true)) {
            return
        }
        // The flag is cleared before throwing, so once hostProvider is set a later call can still
        // proceed.
        val provider = hostProvider ?: run {
            initialized.set(false)
            throw RuntimeException("call function 'initialize' first")
        }
        try {
            val resourceConfig = ResourceConfig(
                provider.resourceHost,
                emptyList(),
                GeckoConfig(
                    provider.geckoAccessKey,
                    provider.geckoOfflineDir
                )
            )
            val baseInfoConfig = BaseInfoConfig(
                provider.region,
                provider.appId,
                provider.appVersion,
                provider.deviceId,
                provider.isDebug
            ).apply {
                // The extra keys are added only when the provider value is non-null, so absent
                // values leave no entry.
                provider.appVersion?.also { appVersion -> put("appVersion", appVersion) }
                provider.channel?.also { channel -> put("channel", channel) }
                provider.updateVersionCode?.also { updateVersionCode -> put("updateVersionCode", updateVersionCode) }
            }
            val networkRequestSender: NetworkRequestSender? = provider.networkRequestSender
            val stringResolver = StringResolver(provider.stringSource)
            val hybridConfig =
                HybridConfig.Builder(baseInfoConfig).apply {
                    setResourceConfig(resourceConfig)
                    setStringResolver(stringResolver)
                    // The sender is set only when the host supplies one; otherwise the builder
                    // keeps its own setting.
                    networkRequestSender?.also { networkRequestSender2 ->
                        setNetworkRequestSender(networkRequestSender2)
                    }
                }.build()
            provider.initCallback?.invoke()
            // The order matters here: initWithConfig hands the config to HybridEnvironment, and
            // initWebKit returns early without it because it checks
            // HybridEnvironment.isConfigured().
            WebKitManager.initWithConfig(hybridConfig, provider.application)
            WebKitManager.initWebKit()
        } catch (e: Throwable) {
            // The error is logged, not rethrown, so callers see no failure; clearing the flag lets
            // initialize run again.
            initialized.set(false)
            CaptureHandler.printLog("HybridKitServiceWebInitializer init Failed, ${e.message}", LogLevel.E, "HybridKitServiceWebInitializer")
        }
    }
}
