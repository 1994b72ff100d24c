/*
 * Converts between the JS bridge's Readable and Writable containers and org.json objects, and
 * turns Kotlin maps and lists into JavaOnlyMap and JavaOnlyArray. Each conversion recurses into
 * nested containers, dispatches on each element's type, and throws IllegalStateException for a
 * type it has no branch for. Writing to the bridge narrows numbers to int or double and turns
 * longs outside int range into strings. convertValue routes JSON values found inside Kotlin
 * collections through the same JSON-to-bridge rules.
 */
package com.bytedance.android.latch.internal.jsb

import com.bytedance.vmsdk.jsbridge.utils.JavaOnlyArray
import com.bytedance.vmsdk.jsbridge.utils.JavaOnlyMap
import com.bytedance.vmsdk.jsbridge.utils.ReadableArray
import com.bytedance.vmsdk.jsbridge.utils.ReadableMap
import com.bytedance.vmsdk.jsbridge.utils.ReadableType
import com.bytedance.vmsdk.jsbridge.utils.WritableArray
import com.bytedance.vmsdk.jsbridge.utils.WritableMap
import org.json.JSONArray
import org.json.JSONObject

/** convert from ReadableMap to JSONObject */
@Throws(IllegalStateException::class)
internal fun ReadableMap.toJSONObject(): JSONObject {
    val json = JSONObject()
    val iterator = keySetIterator()
    while (iterator.hasNextKey()) {
        val key = iterator.nextKey()
        // The bridge's reported type picks the getter. Nested maps and arrays recurse, so the
        // output is as deep as the input.
        when (val type = getType(key)) {
            ReadableType.Null -> json.put(key, JSONObject.NULL)
            ReadableType.Boolean -> json.put(key, getBoolean(key))
            // A Number is read as a double, so an integer 3 reported as Number lands in JSON as
            // 3.0. Only the Long type keeps an integral value.
            ReadableType.Number -> json.put(key, getDouble(key))
            ReadableType.Long -> json.put(key, getLong(key))
            ReadableType.String -> json.put(key, getString(key))
            ReadableType.Map -> json.put(key, getMap(key).toJSONObject())
            ReadableType.Array -> json.put(key, getArray(key).toJSONArray())
            else -> throw IllegalStateException("Failed to convert type in ReadableMap: $type")
        }
    }
    return json
}

/** convert from ReadableArray to JSONArray */
@Throws(IllegalStateException::class)
internal fun ReadableArray.toJSONArray(): JSONArray {
    val jsonArray = JSONArray()
    for (index in 0 until size()) {
        when (val type = getType(index)) {
            ReadableType.Null -> jsonArray.put(JSONObject.NULL)
            ReadableType.Boolean -> jsonArray.put(getBoolean(index))
            ReadableType.Number -> jsonArray.put(getDouble(index))
            ReadableType.Long -> jsonArray.put(getLong(index))
            ReadableType.String -> jsonArray.put(getString(index))
            ReadableType.Map -> jsonArray.put(getMap(index).toJSONObject())
            ReadableType.Array -> jsonArray.put(getArray(index).toJSONArray())
            else -> throw IllegalStateException("Failed to convert type in ReadableMap: $type")
        }
    }
    return jsonArray
}

/** convert from JSONObject to WritableMap */
@Throws(IllegalStateException::class)
internal fun JSONObject.toWritableMap(): WritableMap {
    val writableMap = JavaOnlyMap()
    for (key in keys()) {
        // Branch order matters. Double and Float are caught before Long, and Long before the
        // catch-all Number, so Integer and other Number types are written through getInt.
        when (val value = opt(key)) {
            is Double, is Float -> writableMap.putDouble(key, getDouble(key))
            is Long -> {
                val longValue = getLong(key)
                // Longs that fit in 32 bits go out as ints. Wider ones become strings so no digits
                // are lost: 5000000000 is written as the string "5000000000".
                if (longValue in Int.MIN_VALUE..Int.MAX_VALUE) {
                    writableMap.putInt(key, longValue.toInt())
                } else {
                    writableMap.putString(key, longValue.toString())
                }
            }
            is Number -> writableMap.putInt(key, getInt(key))
            is String -> writableMap.putString(key, getString(key))
            is Boolean -> writableMap.putBoolean(key, getBoolean(key))
            is JSONObject -> writableMap.putMap(key, getJSONObject(key).toWritableMap())
            is JSONArray -> writableMap.putArray(key, getJSONArray(key).toWritableArray())
            // org.json stores explicit nulls as the JSONObject.NULL sentinel. This branch turns it
            // into a bridge null instead of reaching the error branch.
            JSONObject.NULL -> writableMap.putNull(key)
            else -> throw IllegalStateException("Failed to convert value $value of type ${value.javaClass}")
        }
    }
    return writableMap
}

/** convert from JSONArray to WritableArray */
@Throws(IllegalStateException::class)
internal fun JSONArray.toWritableArray(): WritableArray {
    val writableArray = JavaOnlyArray()
    for (index in 0 until length()) {
        // This follows toWritableMap index by index, with the same branch order and the same
        // long-to-int-or-string rule.
        when (val value = opt(index)) {
            is Double, is Float -> writableArray.pushDouble(getDouble(index))
            is Long -> {
                val longValue = getLong(index)
                if (longValue in Int.MIN_VALUE..Int.MAX_VALUE) {
                    writableArray.pushInt(longValue.toInt())
                } else {
                    writableArray.pushString(longValue.toString())
                }
            }
            is Number -> writableArray.pushInt(getInt(index))
            is String -> writableArray.pushString(getString(index))
            is Boolean -> writableArray.pushBoolean(getBoolean(index))
            is JSONObject -> writableArray.pushMap(getJSONObject(index).toWritableMap())
            is JSONArray -> writableArray.pushArray(getJSONArray(index).toWritableArray())
            JSONObject.NULL -> writableArray.pushNull()
            else -> throw IllegalStateException("Failed to convert value $value of type ${value.javaClass}")
        }
    }
    return writableArray
}

/* convert from Map to JavaOnlyMap */
internal fun <T> Map<String, T>.rConvertToJavaOnlyMap(): JavaOnlyMap {
    // An existing JavaOnlyMap is returned as is, without copying it or converting its values.
    if (this is JavaOnlyMap) return this
    val map = JavaOnlyMap()
    // Each value goes through convertValue, so nested maps, lists and JSON values are converted
    // recursively. Anything else is stored unchanged.
    forEach { (key, value) ->
        map[key] = convertValue(value)
    }
    return map
}

/* convert from List to JavaOnlyArray */
internal fun <T> List<T>.rConvertToJavaOnlyArray(): JavaOnlyArray {
    if (this is JavaOnlyArray) return this
    val array = JavaOnlyArray()
    forEach { array.add(convertValue(it)) }
    return array
}

/* convert nested maps, lists and JSON values, other values are kept as they are */
@Suppress("UNCHECKED_CAST")
private fun convertValue(value: Any?): Any? {
    // JSONObject and JSONArray are not Map or List, so they fall through to the JSON branches and
    // get the narrowing rules of toWritableMap and toWritableArray.
    return when {
        value is Map<*, *> -> (value as Map<String, *>).rConvertToJavaOnlyMap()
        value is List<*> -> value.rConvertToJavaOnlyArray()
        value is JSONObject -> value.toWritableMap()
        value is JSONArray -> value.toWritableArray()
        else -> value
    }
}
