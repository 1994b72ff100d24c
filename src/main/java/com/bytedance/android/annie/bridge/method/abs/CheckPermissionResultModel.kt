/*
 * Result model for the permission-check bridge call. Gson writes a Code, an optional message and a
 * status string. Status supplies the lowercase status names, and Code supplies the numeric result,
 * where InvalidParam is -3.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

class CheckPermissionResultModel : BaseResultModel {
    @SerializedName("code")
    private var code: Code? = null

    @SerializedName("msg")
    private var msg: String? = null

    @SerializedName("status")
    private var status: String? = null

    fun setCode(code: Code?) {
        this.code = code
    }

    fun setMsg(msg: String?) {
        this.msg = msg
    }

    /**
     * status is a plain string rather than a Status, so passing Status.Permitted.toString() sends
     * "permitted".
     */
    fun setStatus(status: String?) {
        this.status = status
    }

    enum class Code(val value: Int) : ResultCode {
        Success(1), Failed(0), InvalidParam(-3);

        override val code: Int get() {
            return value
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    enum class Status {
        Permitted, Denied, Undetermined, Restricted;

        override fun toString(): String {
            return if (this == Permitted) {
                "permitted"
            } else if (this == Denied) {
                "denied"
            } else if (this == Undetermined) {
                "undetermined"
            } else if (this == Restricted) {
                "restricted"
            } else {
                ""
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
