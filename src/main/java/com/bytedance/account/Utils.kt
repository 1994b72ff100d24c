/*
 * Converts a platform authorization failure into a failed UserApiResponse with code 10047, a
 * negative error code, and a detail code and message taken from the platform fields when present.
 */
package com.bytedance.account

import android.text.TextUtils
import com.bytedance.sdk.account.api.call.UserApiResponse
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse

fun convertAuthorizeErrorResponse(msg: AuthorizeErrorResponse): UserApiResponse {
    return UserApiResponse(false, 10047).apply {
        // -1001 when the user cancelled, -1004 otherwise
        error = if (msg.isCancel) -1001
        else -1004
        // The detail code defaults to the error code and is replaced only when platformErrorCode
        // parses as an integer; a value like "abc" throws, is printed, and leaves -1001 or -1004.
        mDetailErrorCode = error
        try {
            if (!TextUtils.isEmpty(msg.platformErrorCode)) {
                mDetailErrorCode = msg.platformErrorCode!!.toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mDetailErrorMsg = if (TextUtils.isEmpty(msg.platformErrorMsg)) msg.platformErrorDetail
        else msg.platformErrorMsg
    }
}
