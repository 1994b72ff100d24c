/*
 * Passes a Flutter call's token argument, null if absent, to the account API with a callback that
 * answers the call.
 */
package com.bytedance.account

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Token登录处理器
 */
class TokenLoginHandler(
    private val apiDelegate: AccountApiProvider,
) {

    /**
     * Token登录
     */
    fun handleLogin(call: MethodCall, result: MethodChannel.Result) {
        val token = call.argument<String>("token")
        apiDelegate.accountApi.a(token, TokenLoginCallback(result))
    }
}
