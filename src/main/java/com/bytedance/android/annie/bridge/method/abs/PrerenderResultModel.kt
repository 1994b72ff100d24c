/*
 * Result returned for a prerender call; Gson writes code and msg, and each Code case exposes its
 * integer through ResultCode.code, e.g. NOTREGISTER gives -2.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class PrerenderResultModel : BaseResultModel {
    @SerializedName("code")
    var code: Code? = null
    @SerializedName("msg")
    var msg: String? = null

    enum class Code(val value: Int): ResultCode {
        Success(1),
        Failed(0),
        NOPERMISSION(-1),
        NOTREGISTER(-2);

        override val code: Int
            get() = value
    }
}
