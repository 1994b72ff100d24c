/*
 * Wraps the answer to a settings query: a status Code, a message and a map of setting names to
 * values, each written by Gson under its @SerializedName key. Fields stay null until set. On the
 * enum, code returns the constant's integer, so Failed gives 0.
 */
package com.bytedance.android.annie.bridge

import com.bytedance.android.annie.bridge.method.abs.BaseResultModel
import com.bytedance.android.annie.bridge.method.abs.ResultCode
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

class GetSettingsResultModel : BaseResultModel {

    @SerializedName("code")
    private var code: Code? = null

    /**
     * Values are typed Any, so each setting keeps whatever type the caller stored.
     */
    @SerializedName("settings")
    private var settings: MutableMap<String, Any>? = null

    @SerializedName("msg")
    private var msg: String? = null

    fun setCode(code: Code?) {
        this.code = code
    }

    fun setSettings(settings: MutableMap<String, Any>?) {
        this.settings = settings
    }

    fun setMsg(msg: String?) {
        this.msg = msg
    }

    enum class Code(val value: Int) : ResultCode {
        Success(1),
        Failed(0),
        InvalidParam(-3);

        override val code: Int get() = value

        companion object {
            // Hotfix redirect hook.
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
