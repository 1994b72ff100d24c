/*
 * Result model for the socket-connect bridge call. It carries a Code (1 for success, 0 for
 * failure, -3 for an invalid parameter), a message and the id of the created socket task.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

class ConnectSocketResultModel : BaseResultModel {

    @SerializedName("code")
    private var code: Code? = null

    @SerializedName("msg")
    private var msg: String? = null

    /**
     * Sent under the key socketTaskID, with a capital ID, unlike the field name.
     */
    @SerializedName("socketTaskID")
    private var socketTaskId: String? = null

    fun setCode(code: Code?) {
        this.code = code
    }

    fun setSocketTaskId(socketTaskId: String?) {
        this.socketTaskId = socketTaskId
    }

    enum class Code(val value: Int) : ResultCode {
        Success(1),
        Failed(0),
        InvalidParam(-3);

        override val code: Int get() {
            return value
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
