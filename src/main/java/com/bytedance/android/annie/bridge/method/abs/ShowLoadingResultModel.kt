/*
 * Result of showing a loading indicator, with a message and a code of 1, 0, or -3 for invalid
 * parameters.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class ShowLoadingResultModel : BaseResultModel {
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
