package com.bytedance.ies.bullet.service.base.locator

import com.bytedance.ies.bullet.service.base.api.ApiModule
import java.util.concurrent.ConcurrentHashMap

/**
 * Bullet's services by type, registered at start (InitializeConfig) and read by the kits and
 * bridges.
 */
object ServiceLocator {
    private val services = ConcurrentHashMap<Class<*>, ApiModule>()

    @JvmStatic
    fun <T : ApiModule> register(clazz: Class<T>, service: T) {
        services[clazz] = service
    }

    @JvmStatic
    fun <T : ApiModule> unregister(clazz: Class<T>) {
        services.remove(clazz)
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : ApiModule> getService(clazz: Class<T>): T? = services[clazz] as T?

    @JvmStatic
    fun <T : ApiModule> get(clazz: Class<T>): T? = getService(clazz)

    @JvmStatic
    fun <T : ApiModule> getProvider(clazz: Class<T>): T? = getService(clazz)

    /**
     * The registered services as the getter functions read them, of any registered type.
     */
    object Registry {
        @Suppress("UNCHECKED_CAST")
        fun <T> get(clazz: Class<T>): T? = services[clazz] as T?
    }
}
