/*
 * Result model for uploadFile. It reports a ResultCode alongside separate client and HTTP codes, a
 * message, the response body as a map, and a url.
 */
package com.bytedance.android.annie.bridge

import com.bytedance.android.annie.bridge.method.abs.BaseResultModel
import com.bytedance.android.annie.bridge.method.abs.ResultCode
import com.google.gson.annotations.SerializedName

class UploadFileResultModel : BaseResultModel {

    /**
     * Uses the same Success, Failed and InvalidParam values as ShowModalResultModel, plus
     * NetworkUnreachable with -1001.
     */
    enum class Code(val value: Int) : ResultCode {
        Success(1),
        Failed(0),
        InvalidParam(-3),
        NetworkUnreachable(-1001);

        override val code: Int
            get() = value
    }

    @SerializedName("code")
    var code: Code? = null

    /**
     * Typed as Number, so an Int, Long or Double can be assigned without conversion.
     */
    @SerializedName("clientCode")
    var clientCode: Number? = null

    @SerializedName("httpCode")
    var httpCode: Number? = null

    @SerializedName("msg")
    var msg: String? = null

    /**
     * Private with no accessor, so it can only be set reflectively, for example by Gson.
     */
    @SerializedName("header")
    private var header: Map<String, Any>? = null

    @SerializedName("response")
    var response: Map<String, Any>? = null

    @SerializedName("url")
    var url: String? = null
}
