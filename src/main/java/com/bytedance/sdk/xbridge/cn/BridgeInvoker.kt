/*
 * Contract for dispatching a bridge call with its BridgeContext, which BridgeState can hold as its
 * dispatcher.
 */
package com.bytedance.sdk.xbridge.cn

import com.bytedance.sdk.xbridge.cn.protocol.call.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeContext

public interface BridgeInvoker {
    public fun dispatch(call: BridgeCallContext<*>, context: BridgeContext)
}
