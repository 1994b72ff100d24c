/*
 * Returns the AnnieService stored under a class, cast to T, or null when none is stored.
 */
package com.bytedance.android.annie.debug.service

import java.util.concurrent.ConcurrentHashMap

object ServiceLocator {

    private val services = ConcurrentHashMap<Class<out AnnieService>, AnnieService>()

    fun <T : AnnieService> getService(clazz: Class<out T>) = services.get(clazz).let {
        it as? T
    }
}
