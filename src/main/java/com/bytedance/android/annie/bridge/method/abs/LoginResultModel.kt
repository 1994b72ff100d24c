/*
 * Holds the reply for a login request: a result code, a status text, a flag for an existing
 * session and a message, each written under its SerializedName key.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class LoginResultModel : BaseResultModel {

    @SerializedName("code")
    private var code: Code? = null

    @SerializedName("status")
    private var status: String? = null

    @SerializedName("alreadyLoggedIn")
    private var alreadyLoggedIn: Boolean? = null

    @SerializedName("msg")
    private var msg: String? = null

    enum class Code(val value: Int): ResultCode {
        Success(1),
        Failed(0),
        InvalidParam(-3);

        override val code: Int
            get() = value
    }

    /**
     * status is a plain String, so a Status has to be passed in as its toString text. That text
     * starts with a lowercase letter, e.g. LoggedIn becomes "loggedIn" and Cancelled becomes
     * "cancelled".
     */
    enum class Status {
        LoggedIn,
        Cancelled;

        override fun toString(): String {
            return when (this) {
                LoggedIn -> "loggedIn"
                Cancelled -> "cancelled"
            }
        }

        companion object
    }

    fun setCode(code: Code?) {
        this.code = code
    }

    fun setStatus(status: String?) {
        this.status = status
    }

    fun setAlreadyLoggedIn(alreadyLoggedIn: Boolean?) {
        this.alreadyLoggedIn = alreadyLoggedIn
    }

    fun setMsg(msg: String?) {
        this.msg = msg
    }
}
