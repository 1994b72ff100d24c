/*
 * Declares a typed key-value store whose getters each take a default value. Only the String getter
 * accepts and returns null.
 */
package com.bytedance.timon.foundation.interfaces

interface KeyValueStore {

    fun putString(key: String, value: String)

    fun putLong(key: String, value: Long)

    fun putBoolean(key: String, value: Boolean)

    fun getString(key: String, defaultValue: String?): String?

    fun getLong(key: String, defaultValue: Long): Long

    fun getBoolean(key: String, defaultValue: Boolean): Boolean
}
