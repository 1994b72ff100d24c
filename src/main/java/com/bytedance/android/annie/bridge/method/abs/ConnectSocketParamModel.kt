/*
 * Gson target for opening a socket: a URL, a header object kept as raw Gson JSON and an optional
 * list of protocol strings.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class ConnectSocketParamModel {

    @SerializedName("url")
    val url: String? = null

    @SerializedName("header")
    val header: JsonObject? = null

    @SerializedName("protocols")
    val protocols: List<String>? = null
}
