package com.bytedance.lynx.hybrid.param

import com.bytedance.lynx.hybrid.HybridKit
import com.bytedance.lynx.hybrid.registry.IProviderRegistry
import java.util.UUID

/**
 * One kit container's context: its id, business id, kit params and providers.
 */
class HybridContext {
    var containerId: String = UUID.randomUUID().toString()
    var bid: String? = null
    var containerName: String? = null
    var kitConfig: HybridKit? = null
    var templateResData: Any? = null
    var providerRegistry: IProviderRegistry? = null

    var createViewTime: Long = 0L
        private set

    fun recordCreateViewTime(time: Long) {
        createViewTime = time
    }

    /**
     * Services are registered per business id.
     */
    fun getServiceKey(): String = bid ?: "default_bid"
}
