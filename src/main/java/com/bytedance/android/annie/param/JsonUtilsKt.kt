/*
 * Converts JSON between Gson trees, org.json objects and Kotlin maps and lists, serializes Gson
 * trees, and prunes org.json objects by a filter spec. Gson containers are handed to
 * JsonObjectForJsMap and JsonElementList. Single elements go through convertElement, which turns
 * lazily parsed numbers into doubles, or through convertPlainElement, which keeps them.
 * toJsSafeString writes through jsonElementAdapter, which quotes integers beyond Int range.
 * filterJSONObject walks the spec's keys, with filterJsonObject and filterJsonArray calling each
 * other for nested values.
 */
package com.bytedance.android.annie.param

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.TypeAdapter
import com.google.gson.internal.LazilyParsedNumber
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.StringWriter

/**
 * Kotlin Extensions for Json conversion.
 */

fun JsonObject.toMap(): Map<String, Any?> = JsonObjectForJsMap(this, ::toPlainValue)

/**
 * Unlike toMap, no converter is passed, so JsonObjectForJsMap applies its own default to values.
 */
fun JsonObject.toForJsMap(): Map<String, Any?> = JsonObjectForJsMap(this)

fun JSONObject.toImmutableDelegatedMap(): Map<String, Any?> = JsonObjectMap(this)

fun JsonArray.toList(): List<Any?> = JsonElementList(this)

/**
 * Converts the element for JS, lazily parsed numbers become doubles.
 */
fun toJavaValue(element: JsonElement) = element.convertElement()

/**
 * Converts the element to plain values, numbers are kept as parsed.
 */
fun toPlainValue(element: JsonElement) = element.convertPlainElement()

/**
 * Lenient mode lets the writer accept values that strict mode rejects, such as NaN.
 */
fun <T : JsonElement> T.toJsSafeString(): String {
    val writer = StringWriter()
    jsonElementAdapter.write(JsonWriter(writer).apply {
        this.isLenient = true
    }, this)
    return writer.toString()
}

/**
 * Nested objects stay in JS mode through toForJsMap, JsonNull maps to null, and only number,
 * string and boolean primitives are accepted.
 */
private fun JsonElement.convertElement(): Any? =
    when (this) {
        is JsonArray -> this.toList()
        is JsonObject -> this.toForJsMap()
        is JsonNull -> null
        is JsonPrimitive -> {
            if (this.isNumber) {
                // Numbers Gson parses from text are LazilyParsedNumber, so 3 becomes 3.0 here; a
                // number built in code, such as an Int, is returned unchanged.
                this.asNumber.let { if (it is LazilyParsedNumber) it.toDouble() else it }
            } else if (this.isString) {
                this.asString
            } else if (this.isBoolean) {
                this.asBoolean
            } else {
                throw IllegalStateException(
                    "Unknown JsonPrimitive type: ${this::class.java.canonicalName}"
                )
            }
        }
        else -> throw IllegalStateException("Unknown JsonElement type: ${this::class.java.canonicalName}")
    }

/**
 * Objects recurse through toMap, so nested objects also keep numbers as parsed; for example, 3
 * stays a LazilyParsedNumber.
 */
private fun JsonElement.convertPlainElement(): Any? =
    when (this) {
        is JsonArray -> this.toList()
        is JsonObject -> this.toMap()
        is JsonNull -> null
        is JsonPrimitive -> {
            if (this.isNumber) {
                this.asNumber
            } else if (this.isString) {
                this.asString
            } else if (this.isBoolean) {
                this.asBoolean
            } else {
                throw IllegalStateException(
                    "Unknown JsonPrimitive type: ${this::class.java.canonicalName}"
                )
            }
        }
        else -> throw IllegalStateException("Unknown JsonElement type: ${this::class.java.canonicalName}")
    }

internal fun Any.unwrapJsonValue(): Any? = forJsMap()

/**
 * Only org.json containers are wrapped, in JsonObjectMap or JsonArrayList, and the JSONObject.NULL
 * sentinel becomes null; strings, numbers and booleans pass through.
 */
private fun Any.forJsMap(): Any? {
    return when (this) {
        is JSONObject -> JsonObjectMap(this)
        is JSONArray -> JsonArrayList(this)
        JSONObject.NULL -> null
        else -> this
    }
}

/**
 * Filter JSONObject
 * e.g.
 *   source: {
 *     "a" : 1,
 *     "b" : [ { "c": 2 } ],
 *     "d" : {
 *       "e": 3
 *     },
 *     "f" : [ 1, 2 ]
 *   }
 *
 *   filterParams: {
 *     "b": {}, => arrays without "_length" / "_filter_keys" keep all elements
 *     "d": {}, => objects keep only the listed keys
 *     "f": {
 *       "_length": 1
 *     }
 *   }
 *
 *   result: {
 *     "b": [ { "c": 2 } ],
 *     "d": {},
 *     "f": [ 1 ]
 *   }
 */
@Throws(JSONException::class)
fun JSONObject.filterJSONObject(filterParams: JSONObject?): JSONObject =
    filterParams?.let { params ->
        filterJsonObject(this, JSONObject(), params)
    } ?: this

/**
 * Only keys listed in filterParams are copied. A listed key missing from source yields null from
 * opt, and org.json's put with null leaves it out. Unfiltered values are stored by reference, so
 * the result shares them with source.
 */
@Throws(JSONException::class)
private fun filterJsonObject(
    source: JSONObject,
    target: JSONObject,
    filterParams: JSONObject
): JSONObject {
    val keys = filterParams.keys()
    while (keys.hasNext()) {
        val key = keys.next()
        val sourceValue = source.opt(key)
        when {
            sourceValue is JSONObject -> {
                // A non-object spec value such as true makes optJSONObject return null, so the
                // whole value is kept; an empty spec {} keeps no keys.
                val sourceObject = filterParams.optJSONObject(key)?.let {
                    // filter inner JSONObject
                    filterJsonObject(sourceValue, JSONObject(), it)
                } ?: sourceValue // pass through the origin
                target.put(key, sourceObject)
            }
            sourceValue is JSONArray -> {
                // This spec is an array spec, read for _length and _filter_keys rather than for
                // element keys.
                val sourceArray = filterParams.optJSONObject(key)?.let {
                    // filter inner JSONArray
                    filterJsonArray(sourceValue as JSONArray, JSONArray(), it)
                } ?: sourceValue  // pass through the origin
                target.put(key, sourceArray)
            }
            else -> target.put(key, sourceValue) // pass through the origin
        }
    }
    return target
}

@Throws(JSONException::class)
private fun filterJsonArray(
    sourceArray: JSONArray,
    targetArray: JSONArray,
    filterParams: JSONObject
): JSONArray {
    // -1 means no limit, as does any negative value; for example, _length 1 on [1, 2] gives min(1,
    // 2) = 1 element, and _length 5 gives 2.
    val filterLength = filterParams.optInt(LENGTH, -1)
    // One _filter_keys spec applies to every element: it serves as an object spec for object
    // elements and as an array spec for nested arrays.
    val filterKeys = filterParams.optJSONObject(FILTER_KEYS)

    val length = if (filterLength > -1) {
        // filter array by length if {_length: {len}}
        filterLength.coerceAtMost(sourceArray.length())
    } else {
        sourceArray.length()
    }

    for (i in 0 until length) {
        when (val sourceValue = sourceArray.opt(i)) {
            is JSONObject -> targetArray.put(filterKeys?.let {
                // filter inner JSONObject
                filterJsonObject(sourceValue, JSONObject(), it)
            } ?: sourceValue)  // pass through the origin
            is JSONArray -> targetArray.put(filterKeys?.let {
                // filter inner JSONArray
                filterJsonArray(sourceValue, JSONArray(), it)
            } ?: sourceValue) // pass through the origin
            else -> targetArray.put(sourceValue)
        }
    }
    return targetArray
}

/**
 * Bounds are exclusive, so Int.MAX_VALUE and Int.MIN_VALUE themselves count as in range.
 */
private fun isLongOutOfIntRange(long: Long) = long > Int.MAX_VALUE || long < Int.MIN_VALUE

/**
 * Reading defers to Gson's built-in element adapter; writing walks containers itself so the range
 * check reaches every nested number.
 */
private val jsonElementAdapter: TypeAdapter<JsonElement> by lazy {
    object : TypeAdapter<JsonElement>() {
        override fun read(reader: JsonReader): JsonElement {
            return TypeAdapters.JSON_ELEMENT.read(reader)
        }

        override fun write(writer: JsonWriter, element: JsonElement?) {
            if (element == null || element.isJsonNull) {
                writer.nullValue()
                return
            }
            when {
                // Format string for long which is out of range
                element.isJsonPrimitive
                        && element.asJsonPrimitive.isNumber
                        && isLongOutOfIntRange(element.asLong) -> {
                    // Decimals are judged by their truncated long, so 1.5 stays a number, while
                    // 3000000000 exceeds 2147483647 and is written as the string "3000000000".
                    writer.value(element.asString)
                }
                else -> {
                    when {
                        element.isJsonArray -> {
                            writer.beginArray()
                            for (e in element.asJsonArray) {
                                write(writer, e)
                            }
                            writer.endArray()
                        }
                        element.isJsonObject -> {
                            writer.beginObject()
                            for ((key, value) in element.asJsonObject.entrySet()) {
                                writer.name(key)
                                write(writer, value)
                            }
                            writer.endObject()
                        }
                        else -> TypeAdapters.JSON_ELEMENT.write(writer, element)
                    }
                }
            }

        }
    }
}

/**
 * These are the reserved keys of an array spec; any other key in an array spec is ignored.
 */
private const val LENGTH = "_length"
private const val FILTER_KEYS = "_filter_keys"
