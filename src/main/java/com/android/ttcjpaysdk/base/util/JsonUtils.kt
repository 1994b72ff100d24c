/*
 * Parses and fills JSONObjects without throwing to the caller.
 */
package com.android.ttcjpaysdk.base.util

import org.json.JSONObject

object JsonUtils {

    // 静默版
    fun parseJsonSafely(jsonStr: String?): JSONObject {
        // Any exception while parsing yields a fresh empty object; both parsers behave
        // identically.
        return try {
            JSONObject(jsonStr)
        } catch (e: Exception) {
            JSONObject()
        }
    }

    // 可传入null，解析失败时返回空对象
    fun parseJsonOrEmpty(jsonStr: String?): JSONObject {
        return try {
            JSONObject(jsonStr)
        } catch (e: Exception) {
            JSONObject()
        }
    }

    /**
     * 安全地将值放入JSONObject
     */
    fun putSafely(json: JSONObject, key: String?, value: Any?) {
        try {
            // A null key skips the put; an exception from put is printed, not thrown.
            key?.let { json.put(it, value) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
