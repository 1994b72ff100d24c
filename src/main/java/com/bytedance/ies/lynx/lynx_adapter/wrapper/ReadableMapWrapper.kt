/*
 * Key-based read access to a map of values, mirroring ReadableArrayWrapper; most getters come in
 * pairs, one of which also takes a defaultValue. getType reports a key's kind as a
 * ReadableTypeWrapper, nested values come back as array or map wrappers, and toHashMap converts
 * the whole map at once.
 */
package com.bytedance.ies.lynx.lynx_adapter.wrapper

interface ReadableMapWrapper {
    fun hasKey(key: String): Boolean
    fun isNull(key: String): Boolean
    fun getBoolean(key: String): Boolean
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun getDouble(key: String, defaultValue: Double): Double
    fun getDouble(key: String): Double
    fun getInt(key: String): Int
    fun getInt(key: String, defaultValue: Int): Int
    fun getString(key: String): String
    fun getString(key: String, defaultValue: String): String
    fun getArray(key: String): ReadableArrayWrapper
    fun getArray(key: String, defaultValue: ReadableArrayWrapper): ReadableArrayWrapper
    fun getMap(key: String): ReadableMapWrapper
    fun getMap(key: String, defaultValue: ReadableMapWrapper): ReadableMapWrapper
    fun getDynamic(key: String): DynamicWrapper
    fun getType(key: String): ReadableTypeWrapper
    /**
     * Unlike the other getters, both getLong overloads return a nullable Long.
     */
    fun getLong(key: String): Long?
    fun getLong(key: String, defaultValue: Long): Long?
    fun getByteArray(key: String): ByteArray
    fun getByteArray(key: String, defaultValue: ByteArray): ByteArray

    fun size(): Int

    fun toHashMap(): HashMap<String, Any>
}
