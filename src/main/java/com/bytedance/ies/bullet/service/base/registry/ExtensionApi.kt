package com.bytedance.ies.bullet.service.base.registry

import com.bytedance.ies.bullet.service.base.api.ApiModule
import java.util.concurrent.ConcurrentHashMap

/**
 * The services registered for one bid, by the class name of the interface they serve.
 */
class ExtensionApi private constructor(val bid: String) {
    private val services = ConcurrentHashMap<String, ApiModule>()

    fun register(name: String, instance: ApiModule) {
        services[name] = instance
    }

    fun get(name: String): ApiModule? = services[name]

    fun getAll(): Map<String, ApiModule> = HashMap(services)

    class Builder {
        private var bid = "default_bid"

        fun bid(bid: String) = apply { this.bid = bid }

        fun build() = ExtensionApi(bid)
    }
}
