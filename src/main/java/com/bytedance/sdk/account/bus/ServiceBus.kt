/*
 * Holds Service2 instances by string key; empty keys are ignored and duplicates overwrite.
 */
package com.bytedance.sdk.account.bus

object ServiceBus {

    private val services = HashMap<String, Service2>()

    fun register(key: String, service: Service2) {
        if (key.isEmpty()) return
        services[key] = service
    }

}
