/*
 * Keeps methods in a two-level concurrent map from namespace to name. Registering a method also
 * makes XBridgeRegistryCenter read its class's annotation models.
 */
package com.bytedance.sdk.xbridge.cn.registry.core

import java.util.concurrent.ConcurrentHashMap

/**
 * Bridge methods by namespace and name; [capacity] bounds the methods of one namespace.
 */
open class MethodRegistry(private val capacity: Int) {
    private val methodMap = ConcurrentHashMap<String, ConcurrentHashMap<String, IDLXBridgeMethod>>()

    fun getMethodMap(): Map<String, Map<String, IDLXBridgeMethod>> = methodMap

    fun registerMethod(method: IDLXBridgeMethod, namespace: String = DEFAULT_NAMESPACE): Boolean {
        val methods = methodMap.getOrPut(namespace) { ConcurrentHashMap() }
        // A full namespace still accepts a name it already holds: with capacity 2 holding a and b,
        // registering c returns false, while a new a returns true and replaces the old one.
        if (methods.size >= capacity && !methods.containsKey(method.name)) return false
        XBridgeRegistryCenter.register(method.javaClass)
        methods[method.name] = method
        return true
    }

    fun findMethod(namespace: String, name: String): IDLXBridgeMethod? =
        methodMap[namespace]?.get(name) ?: methodMap[DEFAULT_NAMESPACE]?.get(name)

    fun unregisterMethod(name: String, namespace: String = DEFAULT_NAMESPACE) {
        // Removes the method from this namespace only, so a method of the same name in DEFAULT
        // stays reachable through findMethod.
        methodMap[namespace]?.remove(name)
    }

    fun clear() {
        methodMap.clear()
    }

    companion object {
        const val DEFAULT_NAMESPACE = "DEFAULT"
    }
}
