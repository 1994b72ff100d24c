package com.bytedance.sdk.xbridge.cn.auth.report

/**
 * Declares one callback, onAuthResult, which receives a scope and ttMethodName as strings.
 */
interface AuthResultListener {
    fun onAuthResult(scope: String, ttMethodName: String);
}
