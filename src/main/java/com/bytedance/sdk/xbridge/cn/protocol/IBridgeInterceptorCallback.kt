package com.bytedance.sdk.xbridge.cn.protocol

/**
 * An interceptor that takes a call over answers it here.
 */
fun interface IBridgeInterceptorCallback<T> {
    fun onIntercepted(result: T)
}
