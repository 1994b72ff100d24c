/*
 * Hides the host's loading indicator for a bridge call and reports the outcome through the
 * completion callback. A patch proxy check runs first and can end the call before any work is
 * done.
 */
package com.bytedance.sdk.xbridge.cn.ui

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.util.ModelCreator
import com.bytedance.sdk.xbridge.cn.utils.DependProvider

class HideLoadingHandler : HideLoadingMethod() {

    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }

    override fun handle(bridgeContext: BridgeCallContext, params: HideLoadingMethod.HideLoadingParams, callback: CompletionBlock<HideLoadingMethod.HideLoadingResult>) {
        // If the proxy reports the call as supported, handle returns here without invoking the
        // callback at all.
        if (PatchProxy.proxy(
                arrayOf<Any>(bridgeContext, params, callback),
                this,
                redirect,
                false,
                53884
            ).isSupported
        ) return
        val uiDepend = DependProvider.instance.getHostStyleUIDepend(bridgeContext)
        if (uiDepend != null) {
            // Success requires both a non-null UI dependency and a non-null return from its
            // hideLoading.
            val hideLoading = uiDepend.hideLoading(bridgeContext)
            if (hideLoading != null) {
                callback.onSuccess(ModelCreator.create(HideLoadingMethod.HideLoadingResult::class))
                return
            }
        }
        // Reached when either the dependency or its hideLoading result is null, and both cases
        // fail with the same code 0.
        callback.onFailure(0)
    }

    override fun canRunInBackground():Boolean {
        return false
    }
}
