/*
 * Reports the result of a container-setting call as a Gson-serialized status Code, an optional
 * JSON data object and a message, each null until set. Code adds TargetNotFound with -9 alongside
 * Success 1, Failed 0 and InvalidParam -3, and its code property returns that number.
 */
package com.bytedance.android.annie.bridge

import com.bytedance.android.annie.bridge.method.abs.BaseResultModel
import com.bytedance.android.annie.bridge.method.abs.ResultCode
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class SetContainerResultModel : BaseResultModel {

    @SerializedName("code")
    private var code: Code? = null

    @SerializedName("data")
    private var data: JsonObject? = null

    @SerializedName("msg")
    private var msg: String? = null

    fun setCode(code: Code?) {
        this.code = code
    }

    fun setMsg(msg: String?) {
        this.msg = msg
    }

    enum class Code(val value: Int) : ResultCode {
        Success(1),
        Failed(0),
        InvalidParam(-3),
        TargetNotFound(-9);

        override val code: Int get() = value

        companion object {
            // Hotfix redirect hook.
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
