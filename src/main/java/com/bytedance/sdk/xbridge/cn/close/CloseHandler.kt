/*
 * Handles x.close. It fails with code 0 when the host has no router; otherwise it closes each
 * chosen container and succeeds only if every close returned true.
 */
package com.bytedance.sdk.xbridge.cn.close

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import com.bytedance.sdk.xbridge.cn.utils.DependProvider

/**
 * x.close: closes the named containers (or the calling one) through the host's router.
 */
class CloseHandler : CloseMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: CloseParams, callback: CompletionBlock<CloseResult>) {
        val router = DependProvider.getRouterDepend() ?: return callback.onFailure(0, "hostRouterDepend is null")
        // containerIDs wins when non-empty, then containerID, then the caller's own id; e.g. []
        // and null close only the caller.
        val ids = params.containerIDs?.takeIf { it.isNotEmpty() } ?: listOf(params.containerID ?: bridgeContext.containerId)
        // map runs every close before all checks them, so one failure doesn't skip the later
        // closes.
        val closed = ids.map { router.closeView(bridgeContext, it, params.animated) }.all { it }
        if (closed) callback.onSuccess(ModelCreator.create(CloseResult::class)) else callback.onFailure(0, "close view failed")
    }
}
