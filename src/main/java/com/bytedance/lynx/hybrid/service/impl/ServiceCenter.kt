/*
 * A process-wide registry, reached through instance(), that maps a key to a per-class table of
 * service objects; get returns the bound object cast to the class, or null when the key or class
 * was never bound.
 */
package com.bytedance.lynx.hybrid.service.impl

import java.util.concurrent.ConcurrentHashMap

/**
 * The kits' services, by key (business id) and type.
 */
class ServiceCenter private constructor() {
    private val services = ConcurrentHashMap<String, ConcurrentHashMap<Class<*>, Any>>()

    fun <T> bind(key: String, clazz: Class<T>, service: T & Any) {
        // A second bind with the same key and class replaces the earlier service.
        services.getOrPut(key) { ConcurrentHashMap() }[clazz] = service
    }

    fun <T> get(key: String, clazz: Class<T>): T? = services[key]?.get(clazz)?.let { clazz.cast(it) }

    companion object {
        private val INSTANCE = ServiceCenter()

        @JvmStatic
        fun instance(): ServiceCenter = INSTANCE
    }
}
