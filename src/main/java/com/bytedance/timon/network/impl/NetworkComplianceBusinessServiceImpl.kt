/*
 * Implements the network compliance business service by forwarding all calls but businessName to
 * singletons. Capability registration goes to NetworkCompliancePipeline, the key-value store and
 * report sampling go to NetworkComplianceManager, sub-configs come from ConfigCache, and matching
 * is done by NetworkConfigMatcher. The class holds no state of its own, so its results depend on
 * those singletons having been loaded first.
 */
package com.bytedance.timon.network.impl

import com.bytedance.timon.foundation.interfaces.KeyValueStore
import com.bytedance.timon.network.api.INetworkComplianceApi
import com.bytedance.timon.network.api.NetworkComplianceBusinessService
import com.bytedance.timon.network.api.model.BaseNetworkMatchConfig
import com.bytedance.timon.network.impl.config.ConfigCache
import com.bytedance.timon.network.impl.config.NetworkConfigMatcher
import com.bytedance.timon.network.impl.pipeline.NetworkCompliancePipeline
import com.google.gson.JsonObject

class NetworkComplianceBusinessServiceImpl : NetworkComplianceBusinessService {

    override fun businessName(): String {
        return "network_compliance"
    }

    override fun registerComplianceCapability(api: INetworkComplianceApi) {
        NetworkCompliancePipeline.register(api)
    }

    override fun unregisterComplianceCapability(api: INetworkComplianceApi) {
        NetworkCompliancePipeline.unregister(api)
    }

    override fun getStore(): KeyValueStore {
        return NetworkComplianceManager.getStore()
    }

    override fun getSubConfig(subKey: String): JsonObject? {
        return ConfigCache.getConfigByKey(subKey)
    }

    override fun shouldReport(): Boolean {
        return NetworkComplianceManager.shouldReport()
    }

    override fun matchConfig(
            path: String,
            host: String,
            configs: List<BaseNetworkMatchConfig>
    ): BaseNetworkMatchConfig? {
        // The matcher takes host before path, so the arguments are passed in swapped order.
        return NetworkConfigMatcher.findMatchingConfig(host, path, configs)
    }

    companion object
}
