/*
 * Pairs a non-null String key with a non-null value of any type; both are read-only.
 */
package com.bytedance.sdk.xbridge.cn.runtime.model

class KeyValuePair(private val key: String, private val value: Any) {

    fun getKey(): String {
        return key
    }

    fun getValue(): Any {
        return value
    }
}
