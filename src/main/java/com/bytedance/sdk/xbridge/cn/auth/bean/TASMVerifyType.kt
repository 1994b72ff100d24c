/*
 * Maps an integer code to a signature verification kind; fromType returns null for any code
 * outside the two constants.
 */
package com.bytedance.sdk.xbridge.cn.auth.bean

/**
 * 签名验证类型
 */
enum class TASMVerifyType(val type: Int) {
    SIGN(978000000),

    URL(347294400);

    companion object {
        fun fromType(value: Int): TASMVerifyType? {
            return when (value) {
                978000000 -> SIGN
                347294400 -> URL
                else -> null
            }
        }
    }
}
