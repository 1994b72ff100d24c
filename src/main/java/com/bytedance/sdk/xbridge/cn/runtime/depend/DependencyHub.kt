package com.bytedance.sdk.xbridge.cn.runtime.depend

import java.util.concurrent.ConcurrentHashMap

/**
 * The host app's implementations of the depend interfaces, registered at start
 * (`DependencyHub.register(IHostStyleUIDepend::class.java, impl)`); methods look them up by type.
 */
object DependencyHub {
    private val depends = ConcurrentHashMap<Class<*>, Any>()

    val instance: DependencyHub
        get() = this

    fun <T : Any> register(clazz: Class<T>, depend: T): DependencyHub {
        depends[clazz] = depend
        return this
    }

    fun <T : Any> unregister(clazz: Class<T>) {
        depends.remove(clazz)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(clazz: Class<T>): T? = depends[clazz] as T?

    fun getClipboardDepend(): IHostClipboardDepend? = get(IHostClipboardDepend::class.java)

    fun getGeckoService(): GeckoInfoProvider? = get(GeckoInfoProvider::class.java)

    val networkDepend: IHostNetworkDepend?
        get() = get(IHostNetworkDepend::class.java)
}
