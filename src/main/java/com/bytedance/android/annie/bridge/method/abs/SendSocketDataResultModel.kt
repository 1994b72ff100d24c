/*
 * Result of sending data on a socket, where TargetNotFound (-9) is reported apart from
 * InvalidParam (-3).
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class SendSocketDataResultModel : BaseResultModel {
    @SerializedName("code")
    var code: Code? = null
    @SerializedName("msg")
    private var msg: String? = null

    enum class Code(val value: Int): ResultCode {
        Success(1),
        Failed(0),
        InvalidParam(-3),
        TargetNotFound(-9);

        override val code: Int
            get() = value
    }
}
