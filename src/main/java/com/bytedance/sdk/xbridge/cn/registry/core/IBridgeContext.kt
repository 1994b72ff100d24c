package com.bytedance.sdk.xbridge.cn.registry.core

/**
 * The container side of a call, as an interceptor sees it.
 */
interface IBridgeContext {
    fun getBridgeHost(): BridgeHost?
}
