/*
 * Backs every model interface with a mutable map through java.lang.reflect.Proxy. ModelHandler
 * turns each getter into a read and each one-argument call into a write, both under the key from
 * keyOf. Nested values stay as maps and become proxies only when a getter asks for a model
 * interface, and toMap unwraps a proxy back into plain maps and lists for the bridge response. The
 * overloads without values all end in createModel(Class, MutableMap) with a new empty map.
 */
package com.bytedance.sdk.xbridge.cn.registry.core.utils

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeParamReader
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.ModelField
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseModel
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import org.json.JSONArray
import org.json.JSONObject
import kotlin.reflect.KClass

/**
 * Makes instances of model interfaces: a proxy whose getters and setters read and write a map
 * under each method's BridgeParam key.
 */
object ModelCreator {

    @JvmStatic
    fun <T : Any> create(clazz: KClass<T>): T = create(clazz.java)

    @JvmStatic
    fun <T : Any> create(clazz: Class<T>): T = createModel(clazz, HashMap())

    @JvmStatic
    fun <T : Any> createModel(clazz: KClass<T>): T = create(clazz.java)

    @JvmStatic
    fun <T : Any> createModel(clazz: Class<T>): T = create(clazz)

    /**
     * A model over [values]: reads see them, writes change them.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> createModel(clazz: Class<T>, values: MutableMap<String, Any?>): T =
        Proxy.newProxyInstance(clazz.classLoader, arrayOf(clazz), ModelHandler(values)) as T

    /**
     * The values of a model made here, with nested models and lists of them turned into maps and
     * lists; any other model gives its toJSON() as a map.
     */
    @JvmStatic
    fun toMap(model: Any?): Map<String, Any?>? {
        model ?: return null
        if (Proxy.isProxyClass(model.javaClass)) {
            val handler = Proxy.getInvocationHandler(model)
            // For proxies made here the stored map is the source, so keys that were never set are
            // absent from the result rather than null.
            if (handler is ModelHandler) return handler.values.mapValues { unwrap(it.value) }
        }
        // Models made elsewhere are read through their own toJSON, with JSONObject and JSONArray
        // turned into maps and lists and JSONObject.NULL turned into null.
        if (model is XBaseModel) return jsonToMap(model.toJSON())
        return null
    }

    @JvmStatic
    fun toJson(model: Any?): JSONObject = JSONObject(toMap(model) ?: emptyMap<String, Any?>())

    private fun unwrap(value: Any?): Any? = when (value) {
        is XBaseModel -> toMap(value)
        is List<*> -> value.map { unwrap(it) }
        is Map<*, *> -> value.mapValues { unwrap(it.value) }
        else -> value
    }

    private fun jsonToMap(json: JSONObject): Map<String, Any?> {
        val result = HashMap<String, Any?>()
        json.keys().forEach { key -> result[key] = jsonValue(json.opt(key)) }
        return result
    }

    private fun jsonValue(value: Any?): Any? = when (value) {
        is JSONObject -> jsonToMap(value)
        is JSONArray -> (0 until value.length()).map { jsonValue(value.opt(it)) }
        JSONObject.NULL -> null
        else -> value
    }

    /**
     * Keys are looked up in this order: BridgeParam through BridgeParamReader.keyOf, then a
     * non-empty ModelField key, then the bare property name, so an unannotated getLine reads line.
     */
    fun keyOf(method: Method): String {
        method.getAnnotation(BridgeParam::class.java)?.let { return BridgeParamReader.keyOf(it, method) }
        method.getAnnotation(ModelField::class.java)?.let { if (it.key.isNotEmpty()) return it.key }
        return BridgeParamReader.propertyName(method.name)
    }

    private class ModelHandler(val values: MutableMap<String, Any?>) : InvocationHandler {
        override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
            // Object methods are answered before the key lookup so that they are not looked up as
            // keys; equals and hashCode use identity, so two models over the same map are not
            // equal.
            when (method.name) {
                "toJSON" -> return toJson(proxy)
                "toString" -> return values.toString()
                "hashCode" -> return System.identityHashCode(proxy)
                "equals" -> return proxy === args?.getOrNull(0)
            }
            val key = keyOf(method)
            // Any call with exactly one argument is a write, whatever the method's name:
            // setCode(1) stores 1 under code and returns null.
            if (args != null && args.size == 1) {
                values[key] = args[0]
                return null
            }
            val value = values[key]
            return convert(value, method.returnType)
        }

        private fun convert(value: Any?, type: Class<*>): Any? {
            // A proxy cannot return null for a primitive return type, so an absent key gives
            // false, 0, 0L or 0.0 there, while boxed types such as Int? get null.
            if (value == null) {
                return when (type) {
                    java.lang.Boolean.TYPE -> false
                    Integer.TYPE -> 0
                    java.lang.Long.TYPE -> 0L
                    java.lang.Double.TYPE -> 0.0
                    else -> null
                }
            }
            // When a getter asks for a model interface and finds a stored map, a new proxy is
            // built over that same map, so writes through the nested model change the parent's
            // values; lists are returned as stored, and their maps are not wrapped.
            if (value is Map<*, *> && type.isInterface && !type.isAssignableFrom(value.javaClass)) {
                @Suppress("UNCHECKED_CAST")
                return Proxy.newProxyInstance(type.classLoader, arrayOf(type), ModelHandler(value as MutableMap<String, Any?>))
            }
            // Numbers are narrowed or widened to the getter's type, so 3.0 read by an Int getter
            // gives 3; a getter declared as Number gets the value unchanged.
            if (value is Number) {
                return when (type) {
                    Integer.TYPE, Integer::class.java -> value.toInt()
                    java.lang.Long.TYPE, java.lang.Long::class.java -> value.toLong()
                    java.lang.Double.TYPE, java.lang.Double::class.java -> value.toDouble()
                    java.lang.Float.TYPE, java.lang.Float::class.java -> value.toFloat()
                    else -> value
                }
            }
            return value
        }
    }
}
