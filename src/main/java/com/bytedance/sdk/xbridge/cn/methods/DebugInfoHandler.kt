/*
 * Handles x.getDebugInfo: finds the host context depend, copies its BOE and PPE flags and channels
 * into the result, and always answers success.
 */
package com.bytedance.sdk.xbridge.cn.methods

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostContextDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.DependencyHub

/**
 * x.getDebugInfo: the host's test lanes (BOE, PPE) and their channels; empty without a host context.
 */
class DebugInfoHandler : DebugInfoMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: DebugInfoParams, callback: CompletionBlock<DebugInfoResult>) {
        // The call context's own service is preferred; the global hub is asked only when it has
        // none.
        val host = bridgeContext.getService(IHostContextDepend::class.java) ?: DependencyHub.get(IHostContextDepend::class.java)
        callback.onSuccess(ModelCreator.create(DebugInfoResult::class).apply {
            // With no depend found, the four fields stay as the model creator made them.
            if (host != null) {
                setUseBOE(host.isBoeEnable())
                setBoeChannel(host.getBoeChannel())
                setUsePPE(host.isPPEEnable())
                setPpeChannel(host.getPPEChannel())
            }
        })
    }
}
