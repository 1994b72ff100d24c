/*
 * Forwards token login responses to AccountResultHelper, sending successes as account success and
 * failures with their response, and ignores the error code.
 */
package com.bytedance.account

import com.bytedance.sdk.account.a.a.b_2
import com.bytedance.sdk.account.a.d.a_2
import io.flutter.plugin.common.MethodChannel

/**
 * Token 登录回调
 */
class TokenLoginCallback(
    private val result: MethodChannel.Result
) : com.bytedance.sdk.account.a.b.a_2() {
    override fun a_(response: b_2?) {
        // A null passes the cast, while a response of another type throws ClassCastException.
        a(response as a_2?)
    }

    fun a(response: a_2?) {
        AccountResultHelper.sendAccountSuccess(result, response)
    }

    override fun a(response: a_2?, errCode: Int) {
        AccountResultHelper.replyWithResponse(result, response)
    }
}
