/*
 * Holds the reply for opening permission settings: a result code, an optional message and a status
 * text, each written under its SerializedName key.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class OpenPermissionSettingsResultModel : BaseResultModel {

    @SerializedName("code")
    private var code: Code? = null

    @SerializedName("msg")
    private var msg: String? = null

    @SerializedName("status")
    private var status: String? = null

    /**
     * Besides Success (1) and Failed (0), InvalidParam reports -3 through ResultCode.code.
     */
    enum class Code(val value: Int) : ResultCode {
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

    fun setStatus(status: String?) {
        this.status = status
    }

}
