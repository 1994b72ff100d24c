/*
 * Index-based read access to an array of values; getType reports an element's kind as a
 * ReadableTypeWrapper, nested values come back as array or map wrappers or as a DynamicWrapper,
 * and toArrayList converts the whole array at once.
 */
package com.bytedance.ies.lynx.lynx_adapter.wrapper

interface ReadableArrayWrapper {
    fun size(): Int
    fun isNull(index: Int): Boolean
    fun getBoolean(index: Int): Boolean
    fun getDouble(index: Int): Double
    fun getInt(index: Int): Int
    fun getString(index: Int): String
    fun getArray(index: Int): ReadableArrayWrapper
    fun getMap(index: Int): ReadableMapWrapper
    fun getDynamic(index: Int): DynamicWrapper
    fun getType(index: Int): ReadableTypeWrapper
    fun getChar(index: Int): Char
    fun getByte(index: Int): Byte
    fun getShort(index: Int): Short
    fun getLong(index: Int): Long
    fun getByteArray(index: Int): ByteArray
    fun toArrayList(): java.util.ArrayList<Any>
}
