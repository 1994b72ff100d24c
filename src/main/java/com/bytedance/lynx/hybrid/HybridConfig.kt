/*
 * Holds the host's settings for the kits in an immutable object that only Builder can create,
 * because the constructor is private. The base info is required up front; the resource, string,
 * network and web settings are optional and stay null unless their setter is called.
 */
package com.bytedance.lynx.hybrid

import com.bytedance.lynx.hybrid.base.BaseInfoConfig
import com.bytedance.lynx.hybrid.base.NetworkRequestSender
import com.bytedance.lynx.hybrid.base.StringResolver
import com.bytedance.lynx.hybrid.resource.config.ResourceConfig
import com.bytedance.lynx.hybrid.webkit.config.WebViewConfig

/**
 * The host's configuration of the kits.
 */
class HybridConfig private constructor(
    val baseInfoConfig: BaseInfoConfig,
    val resourceConfig: ResourceConfig?,
    val stringResolver: StringResolver?,
    val networkRequestSender: NetworkRequestSender?,
    val webConfig: WebViewConfig?
) {
    /**
     * Each setter returns this builder through apply, so calls chain, and calling a setter twice
     * keeps the last value.
     */
    class Builder(private val baseInfoConfig: BaseInfoConfig) {
        private var resourceConfig: ResourceConfig? = null
        private var stringResolver: StringResolver? = null
        private var networkRequestSender: NetworkRequestSender? = null
        private var webConfig: WebViewConfig? = null

        fun setResourceConfig(resourceConfig: ResourceConfig) = apply { this.resourceConfig = resourceConfig }

        fun setStringResolver(stringResolver: StringResolver) = apply { this.stringResolver = stringResolver }

        fun setNetworkRequestSender(sender: NetworkRequestSender) = apply { networkRequestSender = sender }

        fun setWebConfig(webConfig: WebViewConfig) = apply { this.webConfig = webConfig }

        /**
         * Can be called more than once; each call puts the current values into a new config.
         */
        fun build(): HybridConfig =
            HybridConfig(baseInfoConfig, resourceConfig, stringResolver, networkRequestSender, webConfig)
    }
}
