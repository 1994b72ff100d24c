/*
 * Maps each class to one provider of its instance in a ConcurrentHashMap. Registering replaces any
 * earlier provider for that class, unregister releases the provider and removes it, and lookups
 * check the runtime type of the stored value.
 */
package com.bytedance.ies.bullet.core.context

import com.bytedance.ies.bullet.service.context.BulletContextRegistry
import java.util.concurrent.ConcurrentHashMap

class ContextRegistry : BulletContextRegistry {
    private val providers = ConcurrentHashMap<Class<*>, ContextProvider<*>>()

    fun <T> register(clazz: Class<T>, provider: ContextProvider<out T>) {
        // The old provider is released only when it is a different object, so registering the same
        // provider again doesn't clear its own value.
        providers[clazz]?.takeIf { it !== provider }?.release()
        providers[clazz] = provider
    }

    fun <T> registerWeak(clazz: Class<T>, o: T) {
        register(clazz, WeakProvider(o))
    }

    fun <T> registerStrong(clazz: Class<T>, o: T) {
        register(clazz, StrongProvider(o))
    }

    fun <T> unregister(clazz: Class<T>) {
        providers[clazz]?.release()
        providers.remove(clazz)
    }

    fun clear() {
        // Unlike unregister, this drops the providers without releasing them.
        providers.clear()
    }

    fun <T> getProvider(clazz: Class<T>): ContextProvider<T>? {
        return providers[clazz] as ContextProvider<T>?
    }

    override fun <T> getInstance(clazz: Class<T>): T? {
        // A value whose runtime class is not assignable to clazz yields null instead of a mistyped
        // result.
        return providers[clazz]?.get()?.takeIf { clazz.isAssignableFrom(it.javaClass) } as T?
    }

    fun merge(other: ContextRegistry) {
        // Entries from other overwrite entries here for the same class, and the replaced providers
        // are not released.
        providers.putAll(other.providers)
    }
}
