/*
 * Converts values deeply between the Lynx bridge's ReadableMap and ReadableArray types and plain
 * Kotlin maps and lists. fromLynxValue walks inward into Kotlin collections, and toLynxMap walks
 * outward into JavaOnlyMap and JavaOnlyArray. Keys of any map become strings through toString.
 */
package com.bytedance.sdk.xbridge.cn.platform.lynx

import com.zenlafen.react.bridge.JavaOnlyArray
import com.zenlafen.react.bridge.JavaOnlyMap
import com.zenlafen.react.bridge.ReadableArray
import com.zenlafen.react.bridge.ReadableMap

/**
 * Between the Lynx bridge's maps and arrays and plain Kotlin maps and lists, deeply.
 */
object LynxMapConverter {
    /**
     * Plain Kotlin maps and lists are walked as well, so nested values are converted whichever
     * form they are in. Anything else passes through unchanged.
     */
    fun fromLynxValue(value: Any?): Any? = when (value) {
        is ReadableMap -> value.toHashMap().mapValues { fromLynxValue(it.value) }
        is ReadableArray -> value.toArrayList().map { fromLynxValue(it) }
        is Map<*, *> -> value.entries.associate { it.key.toString() to fromLynxValue(it.value) }
        is List<*> -> value.map { fromLynxValue(it) }
        else -> value
    }

    @Suppress("UNCHECKED_CAST")
    fun fromJavaOnlyMap(map: JavaOnlyMap): Map<String, Any?> = fromLynxValue(map) as Map<String, Any?>

    fun toLynxMap(map: Map<String, Any?>): JavaOnlyMap = JavaOnlyMap().also { result ->
        map.forEach { (key, value) -> result[key] = toLynxValue(value) }
    }

    /**
     * Any Collection, a Set included, becomes a JavaOnlyArray in iteration order. A null key
     * becomes the string "null".
     */
    private fun toLynxValue(value: Any?): Any? = when (value) {
        is Map<*, *> -> toLynxMap(value.entries.associate { it.key.toString() to it.value })
        is Collection<*> -> JavaOnlyArray().also { array -> value.forEach { array.add(toLynxValue(it)) } }
        else -> value
    }
}
