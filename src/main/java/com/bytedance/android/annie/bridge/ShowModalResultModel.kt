/*
 * Result for showModal, carrying a result code and an action string.
 */
package com.bytedance.android.annie.bridge

import com.bytedance.android.annie.bridge.method.abs.BaseResultModel
import com.bytedance.android.annie.bridge.method.abs.ResultCode
import com.google.gson.annotations.SerializedName

class ShowModalResultModel : BaseResultModel {

    /**
     * Each constant exposes its value through ResultCode.code, so InvalidParam yields -3 and
     * Success yields 1.
     */
    enum class Code(val value: Int) : ResultCode {
        Success(1),
        Failed(0),
        InvalidParam(-3);

        override val code: Int
            get() = value
    }

    @SerializedName("code")
    var code: Code? = null

    @SerializedName("action")
    var action: String? = null
}
