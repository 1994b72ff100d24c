/*
 * Holds the result returned by the start-speech-recognition bridge method, a code and a message
 * that Gson writes under the keys "code" and "msg".
 */
package com.bytedance.android.live.browser.jsbridge.base

import com.bytedance.android.annie.bridge.method.abs.ResultCode
import com.bytedance.android.annie.bridge.method.abs.BaseResultModel
import com.google.gson.annotations.SerializedName

class StartSpeechRecognitionResultModel : BaseResultModel {

    /**
     * Stays null until setCode is called.
     */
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

    /**
     * Each constant carries a number that code reports through ResultCode: Success is 1, Failed is
     * 0, and every error constant is negative, down to NetworkUnreachable at -1001.
     */
    enum class Code(val value: Int) : ResultCode {
        Success(1),
        Failed(0),
        UnauthorizedInvocation(-1),
        UnregisteredMethod(-2),
        UnauthorizedAccess(-6),
        InvalidParameter(-3),
        NetworkUnreachable(-1001);

        override val code: Int get() {
            return value
        }
    }
}
