/*
 * Base class for bridge handlers with three open hooks that do nothing by default. Each hook first
 * passes its arguments to PatchProxy.proxy with the shared changeQuickRedirect and returns early
 * when the result is supported. Subclasses override only the hooks they need.
 */
package com.bytedance.sdk.xbridge.cn

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.xbridge.cn.protocol.BridgeCallback
import com.bytedance.sdk.xbridge.cn.protocol.call.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeContext
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeHost

public abstract class BaseBridgeHandler() {

    open fun handleEvent(name: String, param: Any?, context: BridgeHost) {
        if (PatchProxy.proxy(arrayOf<Any?>(name, param, context), this, changeQuickRedirect, false, 52384).isSupported) {
            return
        }
    }

    open fun intercept(
        call: BridgeCallContext<Any>,
        context: BridgeContext,
        callback: BridgeCallback<Any>
    ): Boolean {
        // When PatchProxy reports the call as supported, intercept returns its result cast to
        // Boolean. Otherwise it returns false, so by default no call is intercepted.
        val result: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(call, context, callback), this, changeQuickRedirect, false, 52386)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return false
    }

    open fun handleCall(call: BridgeCallContext<*>, callback: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(call, callback), this, changeQuickRedirect, false, 52385).isSupported) {
            return
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
