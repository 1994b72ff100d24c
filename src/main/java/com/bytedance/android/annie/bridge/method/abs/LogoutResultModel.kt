/*
 * Holds the reply for a logout request: a result code, where Success is 1 and Failed is 0, and an
 * optional message, each written under its SerializedName key.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class LogoutResultModel: BaseResultModel {

    @SerializedName("code")
    private var code: Code? = null

    @SerializedName("msg")
    private var msg: String? = null

    enum class Code(val value: Int) : ResultCode {
        Success(1),
        Failed(0);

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
