package com.bytedance.sdk.xbridge.cn.protocol

/**
 * Receives the answer to one call, in the platform's form.
 */
fun interface BridgeCallback<T> {
    fun onBridgeResult(result: T)
}
