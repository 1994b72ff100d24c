/*
 * Turns a nullable map of any values into a new map of their toString results; null stays null.
 */
package com.bytedance.ies.bullet.prefetchv2

fun toStringMap(map: Map<String, Any>?): Map<String, String>? {
    if (map == null) return null
    return mutableMapOf<String, String>().also {
        map.entries.forEach { entry ->
            it[entry.key] = entry.value.toString()
        }
    }
}
