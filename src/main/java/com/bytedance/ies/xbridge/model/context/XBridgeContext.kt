package com.bytedance.ies.xbridge.model.context

import java.util.concurrent.ConcurrentHashMap

/**
 * The services a legacy bridge method reads while it runs (the page's Context, its host, its
 * event callback), by class.
 */
class XBridgeContext {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    fun <T> put(clazz: Class<T>, value: T?) {
        if (value == null) services.remove(clazz) else services[clazz] = value
    }

    fun <T> register(clazz: Class<T>, value: T?) = put(clazz, value)

    @Suppress("UNCHECKED_CAST")
    fun <T> get(clazz: Class<T>): T? = services[clazz] as T?

    fun release() {
        services.clear()
    }
}
