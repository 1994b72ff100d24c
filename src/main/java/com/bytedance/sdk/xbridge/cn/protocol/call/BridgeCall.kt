package com.bytedance.sdk.xbridge.cn.protocol.call

// One call of the page stands under three names in this tree; the full class is
// protocol.a.BridgeCallContext.

typealias BridgeCallContext<T> = com.bytedance.sdk.xbridge.cn.protocol.a.BridgeCallContext<T>

typealias BridgeCall<T> = com.bytedance.sdk.xbridge.cn.protocol.a.BridgeCallContext<T>
