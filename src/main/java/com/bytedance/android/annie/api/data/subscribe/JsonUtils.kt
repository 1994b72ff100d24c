/*
 * Serializes a Gson JsonElement to JSON text through one shared Gson instance.
 */
package com.bytedance.android.annie.api.data.subscribe

import com.google.gson.Gson
import com.google.gson.JsonElement

/**
 * JSON text of Gson trees.
 */
object JsonUtils {
    private val gson = Gson()

    fun toJsonString(element: JsonElement?): String = gson.toJson(element)
}
