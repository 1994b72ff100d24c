/*
 * Declares a service with an init step, two key names, and a config update that accepts a null
 * Gson JsonObject.
 */
package com.bytedance.timon.network.api

import com.google.gson.JsonObject

interface INetworkComplianceApiService {
    fun init()
    fun configKey(): String
    fun enabledKey(): String
    fun updateConfig(config: JsonObject?)
}
