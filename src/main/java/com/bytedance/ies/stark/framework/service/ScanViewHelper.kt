/*
 * Keeps one service instance per class in a concurrent map, for lookup by that class.
 */
package com.bytedance.ies.stark.framework.service

import java.util.concurrent.ConcurrentHashMap

/**
 * The devtools framework's services by type.
 */
object ScanViewHelper {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    /**
     * Gives null when nothing is set for the class.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(clazz: Class<T>): T? = services[clazz] as T?

    @JvmStatic
    fun <T : Any> set(clazz: Class<T>, service: T) {
        // A later set for the same class replaces the earlier one.
        services[clazz] = service
    }
}
