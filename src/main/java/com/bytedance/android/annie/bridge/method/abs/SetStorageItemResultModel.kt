/*
 * Result of storing an item, carrying a code of 1 on success or 0 on failure and an optional
 * message.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class SetStorageItemResultModel : BaseResultModel {
    @SerializedName("code")
    var code: Code? = null
    @SerializedName("msg")
    var msg: String? = null

    enum class Code(val value: Int): ResultCode {
        Success(1),
        Failed(0);

        override val code: Int
            get() = value
    }
}
