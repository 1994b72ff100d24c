package com.bytedance.sdk.xbridge.cn.auth.bean

/**
 * Why a call was refused.
 */
enum class AuthErrorCode(val code: Int) {
    UN_KNOWN(-1),
    METHOD_NOT_ALLOWED(-2),
    ACCESS_DENIED(-3)
}

enum class AuthSuccessCode(val code: Int) {
    UN_SET(0),
    PASSED(1)
}

/**
 * Where the rules that decided a call came from.
 */
enum class FeAuthConfigSource {
    UN_KNOWN,
    LOCAL,
    REMOTE
}

enum class AuthMode {
    PERMISSION_RULE
}
