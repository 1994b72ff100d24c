/*
 * Holds the reply for a phone-call request: a result code and an optional message.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class MakePhoneCallResultModel : BaseResultModel {

    @SerializedName("code")
    private var code: Code? = null

    @SerializedName("msg")
    private var msg: String? = null

    /**
     * InvalidParam gives -3, alongside Success at 1 and Failed at 0; ResultCode.code returns this
     * stored value.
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
