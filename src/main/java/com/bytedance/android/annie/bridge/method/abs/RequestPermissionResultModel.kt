/*
 * Result of a permission request: a numeric code, a message and a status string.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class RequestPermissionResultModel : BaseResultModel {
    @SerializedName("code")
    var code: Code? = null
    @SerializedName("msg")
    var msg: String? = null
    @SerializedName("status")
    var status: String? = null

    enum class Code(val value: Int): ResultCode {
        Success(1),
        Failed(0),
        InvalidParam(-3);

        override val code: Int
            get() = value
    }

    enum class Status {
        Permitted,
        Denied,
        Undetermined,
        Restricted,
        ;

        override fun toString(): String {
            return when (this) {
                Permitted -> "permitted"
                Denied -> "denied"
                Undetermined -> "undetermined"
                Restricted -> "restricted"
                else -> ""
            }
        }

        /**
         * Declared empty; unlike the parameter enums, Status has no fromString.
         */
        companion object
    }
}
