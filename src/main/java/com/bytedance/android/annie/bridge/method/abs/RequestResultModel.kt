/*
 * Result of a network request: code and msg report the call's outcome, alongside client and HTTP
 * codes, response headers and the response body.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class RequestResultModel : BaseResultModel {
    @SerializedName("code")
    var code: Code? = null
    @SerializedName("msg")
    var msg: String? = null
    @SerializedName("clientCode")
    var clientCode: Number? = null
    @SerializedName("httpCode")
    var httpCode: Number? = null
    @SerializedName("header")
    var header: JsonObject? = null
    /**
     * Typed as Any, so Gson serializes it by its runtime type, whether text, a map or a
     * JsonElement.
     */
    @SerializedName("response")
    var response: Any? = null
    @SerializedName("responseType")
    var responseType: String? = null
    @SerializedName("cacheCode")
    private var cacheCode: Number? = null

    enum class Code(val value: Int): ResultCode {
        Success(1),
        Failed(0),
        InvalidParam(-3);

        override val code: Int
            get() = value
    }
}
