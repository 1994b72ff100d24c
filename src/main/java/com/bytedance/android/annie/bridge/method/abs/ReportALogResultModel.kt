/*
 * Result of a log report call, whose Code values serialize through ResultCode.code, e.g.
 * InvalidParam as -3.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class ReportALogResultModel : BaseResultModel {
    @SerializedName("code")
    var code: Code? = null
    @SerializedName("msg")
    var msg: String? = null

    enum class Code(val value: Int): ResultCode {
        Success(1),
        Failed(0),
        InvalidParam(-3);

        override val code: Int
            get() = value
    }
}
