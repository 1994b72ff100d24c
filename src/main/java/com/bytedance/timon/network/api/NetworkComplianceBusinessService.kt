/*
 * Extends ITMBusinessService with a KeyValueStore, a reporting flag, and registration and removal
 * of INetworkComplianceApi capabilities. It also looks up a named Gson sub-config and picks one
 * BaseNetworkMatchConfig from a list for a url and path, returning null when none is picked.
 */
package com.bytedance.timon.network.api

import com.bytedance.timon.foundation.interfaces.KeyValueStore
import com.bytedance.timon.network.api.model.BaseNetworkMatchConfig
import com.bytedance.timonbase.ITMBusinessService
import com.google.gson.JsonObject

interface NetworkComplianceBusinessService : ITMBusinessService {
    fun getStore(): KeyValueStore

    fun shouldReport(): Boolean

    fun registerComplianceCapability(api: INetworkComplianceApi)
    fun unregisterComplianceCapability(api: INetworkComplianceApi)
    fun getSubConfig(name: String): JsonObject?

    fun matchConfig(
        url: String,
        path: String,
        list: List<BaseNetworkMatchConfig>
    ): BaseNetworkMatchConfig?
}
