package com.bytedance.sdk.xbridge.cn.protocol

import com.bytedance.sdk.xbridge.cn.protocol.call.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.IBridgeContext

/**
 * Sees each call before dispatch; true means it took the call and answers through [callBack].
 */
interface ProtocolAdapter<IN, OUT> {
    fun intercept(call: BridgeCallContext<IN>, bridgeContext: IBridgeContext, callBack: IBridgeInterceptorCallback<OUT>?): Boolean
}
