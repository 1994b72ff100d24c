package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

/**
 * Result of "closeSocket": only the code is set.
 */
class CloseSocketResultModel : BaseResultModel {
    @SerializedName("code")
    private var code: Code? = null

    @SerializedName("msg")
    var msg: String? = null

    fun justSetCode(code: Code?) {
        this.code = code
    }

    enum class Code(val value: Int) : ResultCode {
        Success(1),
        Failed(0);

        override val code: Int
            get() = value
    }
}
