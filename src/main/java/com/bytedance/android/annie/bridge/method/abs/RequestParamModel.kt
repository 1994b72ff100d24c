/*
 * Gson target for a network request; all fields are nullable, and url, method, header,
 * responseType and needCommonParams are var so a handler can rewrite them after parsing.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class RequestParamModel {

    @SerializedName("url")
    var url: String? = null

    @SerializedName("method")
    var method: String? = null

    @SerializedName("header")
    var header: JsonObject? = null

    /**
     * JsonElement, so the body may be an object, an array, a string or another primitive.
     */
    @SerializedName("body")
    val body: JsonElement? = null

    @SerializedName("responseType")
    var responseType: String? = null

    @SerializedName("params")
    val params: JsonObject? = null

    @SerializedName("usePrefetch")
    val usePrefetch: Boolean? = null

    @SerializedName("needCommonParams")
    var needCommonParams: Boolean? = null
}
