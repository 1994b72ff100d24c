/*
 * Converts deeply between org.json trees and Kotlin maps and lists through one shared Converter.
 * On reading, each JSONObject becomes an insertion-ordered LinkedHashMap and each JSONArray a
 * List, recursively. On writing, maps, collections, arrays and bridge models become JSON
 * containers, and other values go in unchanged. JsonArrayUtils only applies a caller's transform
 * to each raw element, without the deep conversion.
 */
package com.bytedance.sdk.xbridge.cn.utils

import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseModel
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import org.json.JSONArray
import org.json.JSONObject

/**
 * Between org.json values and Kotlin maps and lists, deeply. JSON null becomes null and back.
 */
object JsonUtils {

    val converter = Converter()

    @JvmStatic
    fun mapToJson(map: Map<String, Any?>): JSONObject = converter.mapToJson(map)

    /**
     * A null map gives an empty JSONObject rather than failing.
     */
    @JvmStatic
    fun convert(map: Map<String, Any?>?): JSONObject = converter.mapToJson(map ?: emptyMap())

    class Converter {
        operator fun invoke(value: JSONObject): Map<String, Any?> = jsonToMap(value)

        operator fun invoke(value: JSONArray): List<Any?> = jsonArrayToList(value)

        fun jsonToMap(json: JSONObject): Map<String, Any?> {
            val result = LinkedHashMap<String, Any?>()
            // opt gives the raw stored value, which fromJson converts, so nested objects and
            // arrays become maps and lists too.
            json.keys().forEach { key -> result[key] = fromJson(json.opt(key)) }
            return result
        }

        // Indexes run from 0 to length-1, so an empty array gives an empty list.
        fun jsonArrayToList(array: JSONArray): List<Any?> = (0 until array.length()).map { fromJson(array.opt(it)) }

        fun mapToJson(map: Map<String, Any?>): JSONObject {
            val json = JSONObject()
            map.forEach { (key, value) -> json.put(key, toJson(value)) }
            return json
        }

        // Example: mapOf("a" to listOf(1, null)) becomes {"a":[1,null]}, the null written as
        // JSONObject.NULL. A bridge model goes through ModelCreator.toMap and becomes {} when that
        // gives null. Map keys are turned to strings with toString, so a key 1 becomes "1".
        fun toJson(value: Any?): Any = when (value) {
            null -> JSONObject.NULL
            is JSONObject, is JSONArray -> value
            is XBaseModel -> mapToJson(ModelCreator.toMap(value) ?: emptyMap())
            is Map<*, *> -> mapToJson(value.entries.associate { it.key.toString() to it.value })
            is Collection<*> -> JSONArray().also { array -> value.forEach { array.put(toJson(it)) } }
            is Array<*> -> JSONArray().also { array -> value.forEach { array.put(toJson(it)) } }
            else -> value
        }

        private fun fromJson(value: Any?): Any? = when (value) {
            is JSONObject -> jsonToMap(value)
            is JSONArray -> jsonArrayToList(value)
            // Only the JSONObject.NULL sentinel turns into null; all other leaf values pass
            // through unchanged.
            JSONObject.NULL -> null
            else -> value
        }
    }
}

object JsonArrayUtils {
    /**
     * transform receives raw elements, so a JSON null arrives as JSONObject.NULL, not null;
     * mapElements below is the same call.
     */
    @JvmStatic
    fun <R> toList(array: JSONArray, transform: (Any?) -> R): List<R> = (0 until array.length()).map { transform(array.opt(it)) }

    @JvmStatic
    fun <R> mapElements(array: JSONArray, transform: (Any?) -> R): List<R> = toList(array, transform)
}
