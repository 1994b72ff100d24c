/*
 * Result of a close bridge call, carrying a status code and a message string, with field names
 * mapped by Gson.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.bridge.method.abs.BaseResultModel
import com.bytedance.android.annie.bridge.method.abs.ResultCode
import com.google.gson.annotations.SerializedName

class CloseResModel : BaseResultModel {

    @SerializedName("code")
    var code: CloseResModel.Code? = null

    @SerializedName("msg")
    var msg: String? = null

    /**
     * Through ResultCode the code property exposes the numeric value, 1 for Success and 0 for
     * Failed.
     */
    enum class Code(val value: Int) : ResultCode {
        Success(1),
        Failed(0);

        override val code get() = value
    }
}
