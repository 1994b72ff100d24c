/*
 * Turns a platform error into a failed result with code 10047, copying its code and message, and
 * adds conflict fields for a PlatformConflictError.
 */
package com.bytedance.account

import android.text.TextUtils
import com.bytedance.sdk.account.a.a.f_2
import com.bytedance.sdk.account.platform.b.b_2
import com.bytedance.sdk.account.platform.b.PlatformConflictError

/**
 * 统一的 AuthLogin 错误映射工具
 */
private const val FAILED_TO_LOGIN = 10047

fun toErrorResult(msg: b_2): f_2 {
    val errorResult = f_2(false, FAILED_TO_LOGIN)
    errorResult.errorCode = if (msg.b) -1001 else -1004

    try {
        // f defaults to errorCode. A numeric msg.c such as "12" overrides it, while a non-numeric
        // one throws, is caught below, and keeps the default.
        errorResult.f = errorResult.errorCode
        if (!TextUtils.isEmpty(msg.c)) {
            errorResult.f = msg.c!!.toInt()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    // A null or empty msg.d falls back to msg.e.
    errorResult.errorMsg = if (TextUtils.isEmpty(msg.d))
        msg.e
    else
        msg.d

    if (msg is PlatformConflictError) {
        errorResult.p = msg.o
        errorResult.r = msg.q
        errorResult.q = msg.p
        errorResult.t = msg.s
        errorResult.s = msg.r
    }

    return errorResult
}
