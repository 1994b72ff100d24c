/*
 * Presents plain maps and lists as the adapter's readable map and array wrappers, so components
 * read a page's params without the renderer's types. Nested maps and lists are wrapped only when
 * they are read, and typeOf classifies each raw value for getType and DynamicWrapper. Strict
 * getters cast and throw on a missing or mistyped value. Getters with a default fall back to it
 * instead, and numeric getters accept any Number and convert it.
 */
package com.bytedance.ies.lynx.lynx_adapter.wrapper

/**
 * A value of a page's params as the wrappers hand it out, with its type.
 */
class DynamicWrapper(val value: Any?) {
    /**
     * Computed on each read, so a value of an unsupported class throws here and not when the
     * wrapper is built.
     */
    val type: ReadableTypeWrapper
        get() = typeOf(value)
}

/**
 * Int and Long are matched before the general Number case, so 3 gives Int, 3L gives Long and 2.5
 * gives Number.
 */
internal fun typeOf(value: Any?): ReadableTypeWrapper = when (value) {
    null -> ReadableTypeWrapper.Null
    is Boolean -> ReadableTypeWrapper.Boolean
    is Int -> ReadableTypeWrapper.Int
    is Long -> ReadableTypeWrapper.Long
    is Number -> ReadableTypeWrapper.Number
    is String -> ReadableTypeWrapper.String
    is Map<*, *> -> ReadableTypeWrapper.Map
    is List<*> -> ReadableTypeWrapper.Array
    is ByteArray -> ReadableTypeWrapper.ByteArray
    else -> throw IllegalArgumentException("unsupported value type ${value.javaClass}")
}

/**
 * The page's params (a renderer's map, as plain values) behind [ReadableMapWrapper]; a getter of
 * the wrong type throws ClassCastException, as the renderer's map does.
 */
@Suppress("UNCHECKED_CAST")
class MapWrapper(private val map: Map<String, Any?>) : ReadableMapWrapper {
    override fun hasKey(key: String) = map.containsKey(key)
    /**
     * A missing key and a key mapped to null both read as null here, while hasKey tells them
     * apart.
     */
    override fun isNull(key: String) = map[key] == null
    override fun getBoolean(key: String) = map[key] as Boolean
    /**
     * The default covers both a missing key and a value of another type, so the string "true"
     * gives defaultValue.
     */
    override fun getBoolean(key: String, defaultValue: Boolean) = map[key] as? Boolean ?: defaultValue
    override fun getDouble(key: String, defaultValue: Double) = (map[key] as? Number)?.toDouble() ?: defaultValue
    override fun getDouble(key: String) = (map[key] as Number).toDouble()
    /**
     * Conversion truncates, so a Double 2.9 gives 2.
     */
    override fun getInt(key: String) = (map[key] as Number).toInt()
    override fun getInt(key: String, defaultValue: Int) = (map[key] as? Number)?.toInt() ?: defaultValue
    override fun getString(key: String) = map[key] as String
    override fun getString(key: String, defaultValue: String) = map[key] as? String ?: defaultValue
    /**
     * The nested list is wrapped as it stands, so the wrapper reads that same list.
     */
    override fun getArray(key: String): ReadableArrayWrapper = ListWrapper(map[key] as List<Any?>)
    override fun getArray(key: String, defaultValue: ReadableArrayWrapper) =
        (map[key] as? List<Any?>)?.let { ListWrapper(it) } ?: defaultValue
    override fun getMap(key: String): ReadableMapWrapper = MapWrapper(map[key] as Map<String, Any?>)
    override fun getMap(key: String, defaultValue: ReadableMapWrapper) =
        (map[key] as? Map<String, Any?>)?.let { MapWrapper(it) } ?: defaultValue
    /**
     * Never throws for a missing key; it wraps null, whose type is Null.
     */
    override fun getDynamic(key: String) = DynamicWrapper(map[key])
    /**
     * Throws IllegalArgumentException for a value that typeOf does not know, such as a Set.
     */
    override fun getType(key: String) = typeOf(map[key])
    override fun getLong(key: String) = (map[key] as Number).toLong()
    override fun getLong(key: String, defaultValue: Long) = (map[key] as? Number)?.toLong() ?: defaultValue
    override fun getByteArray(key: String) = map[key] as ByteArray
    override fun getByteArray(key: String, defaultValue: ByteArray) = map[key] as? ByteArray ?: defaultValue
    override fun size() = map.size
    /**
     * Null-valued entries are dropped, so size() can exceed this map's size.
     */
    override fun toHashMap(): HashMap<String, Any> = HashMap(map.filterValues { it != null } as Map<String, Any>)
}

/**
 * Index-based view with the same casting rules; an index out of range throws from the list.
 */
@Suppress("UNCHECKED_CAST")
class ListWrapper(private val list: List<Any?>) : ReadableArrayWrapper {
    override fun size() = list.size
    override fun isNull(index: Int) = list[index] == null
    override fun getBoolean(index: Int) = list[index] as Boolean
    override fun getDouble(index: Int) = (list[index] as Number).toDouble()
    override fun getInt(index: Int) = (list[index] as Number).toInt()
    override fun getString(index: Int) = list[index] as String
    override fun getArray(index: Int): ReadableArrayWrapper = ListWrapper(list[index] as List<Any?>)
    override fun getMap(index: Int): ReadableMapWrapper = MapWrapper(list[index] as Map<String, Any?>)
    override fun getDynamic(index: Int) = DynamicWrapper(list[index])
    override fun getType(index: Int) = typeOf(list[index])
    /**
     * The string must hold exactly one character; "" or "ab" throw from single().
     */
    override fun getChar(index: Int) = (list[index] as String).single()
    /**
     * Narrowing keeps the low bits, so 300 becomes 44.
     */
    override fun getByte(index: Int) = (list[index] as Number).toByte()
    override fun getShort(index: Int) = (list[index] as Number).toShort()
    override fun getLong(index: Int) = (list[index] as Number).toLong()
    override fun getByteArray(index: Int) = list[index] as ByteArray
    /**
     * Null elements are dropped, so [1, null, 2] gives [1, 2] and its positions no longer match
     * the getters' indexes.
     */
    override fun toArrayList(): java.util.ArrayList<Any> = ArrayList(list.filterNotNull())
}
