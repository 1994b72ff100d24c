/*
 * Keeps JsonObjects by string key in one process-wide map; AnnieCardView reads initial props from
 * it in load() and removes the entry in release().
 */
package com.bytedance.android.annie.card

import com.google.gson.JsonObject
import kotlin.LazyThreadSafetyMode

internal object CardJsonCache {
    private val store: HashMap<String, JsonObject> by lazy(LazyThreadSafetyMode.NONE) { hashMapOf() }

    fun put(key: String, value: JsonObject?) {
        @Suppress("UNCHECKED_CAST")
        (store as MutableMap<String, JsonObject?>)[key] = value
    }

    fun get(key: String): JsonObject? {
        return store[key]
    }

    fun remove(key: String) {
        store.remove(key)
    }
}
