/*
 * Result of a code scan: the scanned text goes in result, while code reports Success 1, Failed 0
 * or InvalidParam -3.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class ScanCodeResultModel : BaseResultModel {
    @SerializedName("code")
    var code: Code? = null
    @SerializedName("result")
    var result: String? = null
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
