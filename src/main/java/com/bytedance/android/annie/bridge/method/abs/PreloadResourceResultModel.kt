/*
 * Holds the reply for a preload-resource request: a result code and an optional message, set
 * through setters.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class PreloadResourceResultModel : BaseResultModel {

    @SerializedName("code")
    private var code: Code? = null

    @SerializedName("msg")
    private var msg: String? = null

    /**
     * Success is 1, Failed 0 and InvalidParam -3; ResultCode.code returns that value.
     */
    enum class Code(val value: Int): ResultCode {
        Success(1),
        Failed(0),
        InvalidParam(-3);

        override val code: Int
            get() = value
    }

    fun setCode(code: Code?) {
        this.code = code
    }

    fun setMsg(msg: String?) {
        this.msg = msg
    }

}
