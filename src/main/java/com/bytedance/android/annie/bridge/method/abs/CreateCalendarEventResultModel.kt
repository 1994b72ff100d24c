/*
 * Result model for the create-calendar-event bridge call. Gson writes a Code and an optional
 * message, where Code maps Success to 1, Failed to 0, NoPermission to 2 and InvalidParam to -3.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

class CreateCalendarEventResultModel : BaseResultModel {
    @SerializedName("code")
    private var code: Code? = null

    @SerializedName("msg")
    private var msg: String? = null

    fun setCode(code: Code?) {
        this.code = code
    }

    fun setMsg(msg: String?) {
        this.msg = msg
    }

    enum class Code(val value: Int) : ResultCode {
        Success(1), Failed(0), NoPermission(2), InvalidParam(-3);

        override val code: Int get() {
            return value
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
