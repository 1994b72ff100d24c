/*
 * Turns a parameter object into a string-keyed map by converting it to a Gson JSON tree.
 */
package com.bytedance.android.annie.param

import com.google.gson.Gson
import com.google.gson.JsonObject

object HybridParamHelper {

    private const val TAG = "AbsHybridParamHelper"

    private const val WHITE_LIST_KEY = "white"
    private const val BLACK_LIST_KEY = "black"

    fun toParamMap(param: Any?): Map<String, Any?> {
        if (param == null) return mutableMapOf()
        // Only GlobalPropsParams is converted; any other type, like null, yields an empty mutable
        // map.
        val map: Map<String, Any?> = when (param) {
            is GlobalPropsParams -> (Gson().toJsonTree(param) as JsonObject).toMap()
            else -> mutableMapOf()
        }
        return map
    }
}
