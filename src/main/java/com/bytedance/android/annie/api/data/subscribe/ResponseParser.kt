package com.bytedance.android.annie.api.data.subscribe

import com.google.gson.Gson

/**
 * Parses a server's JSON answer into its model.
 */
object ResponseParser {
    private val gson = Gson()

    fun <T> fromJson(json: String, type: Class<T>): T = gson.fromJson(json, type)
}
