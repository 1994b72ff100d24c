/*
 * Adds the called method's name and its call data to the host.
 */
package com.bytedance.sdk.xbridge.cn.registry.core

import com.bytedance.sdk.xbridge.cn.protocol.call.BridgeCall

/**
 * bridge 调用上下文
 */
interface BridgeCallContext : BridgeHost {
    val name: String
    val params: BridgeCall<*>
}
