/*
 * Names bridge access levels, each with a lowercase label, and maps config text back to a level.
 */
package com.bytedance.sdk.xbridge.cn.auth.bean

enum class AuthBridgeAccess(val value: String) {
    UNKNOWN("unknown"),
    PUBLIC("public"),
    PRIVATE("private"),
    SECURE("secure");

    companion object {
        /**
         * 从值获取授权访问类型
         */
        fun fromValue(value: String): AuthBridgeAccess {
            // Matching ignores case; "unknown" and any unlisted text map to PRIVATE, so UNKNOWN is
            // never returned.
            return when (value.lowercase()) {
                "public" -> PUBLIC
                "private", "protect", "protected" -> PRIVATE
                "secure" -> SECURE
                else -> PRIVATE
            }
        }
    }
}
