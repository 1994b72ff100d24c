package com.bytedance.ies.bullet.service.context

import com.bytedance.ies.bullet.core.context.ContextRegistry
import java.util.concurrent.ConcurrentHashMap

/**
 * Each container's context registry, by container id; an unknown id gets an empty one.
 */
object ContextProviderRegistry {
    private val registries = ConcurrentHashMap<String, ContextRegistry>()

    fun getProvider(containerId: String): ContextRegistry = registries.getOrPut(containerId) { ContextRegistry() }

    fun removeProvider(containerId: String) {
        registries.remove(containerId)?.clear()
    }
}
