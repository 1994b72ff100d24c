/*
 * Shows the host's loading indicator for a bridge call. It follows the same flow as the hide
 * handler: a proxy short-circuit, then a host UI dependency lookup, then success or failure.
 */
package com.bytedance.sdk.xbridge.cn.ui

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.util.ModelCreator
import com.bytedance.sdk.xbridge.cn.utils.DependProvider
import com.bytedance.sdk.xbridge.holder.StringHolder

class ShowLoadingHandler : ShowLoadingMethod() {

    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }

    override fun handle(bridgeContext: BridgeCallContext, params: ShowLoadingParams, callback: CompletionBlock<ShowLoadingResult>) {
        // A supported proxy result ends the call here, and no success or failure is sent.
        if (PatchProxy.proxy(arrayOf<Any>(bridgeContext, params, callback), this, redirect, false, 53891).isSupported) return
        val holder = StringHolder()
        holder.setFunctionName(params.text)
        val uiDepend = DependProvider.instance.getHostStyleUIDepend(bridgeContext)
        if (uiDepend != null) {
            // Only the bridge context is passed to showLoading.
            val loading = uiDepend.showLoading(bridgeContext)
            // A null return is treated like a missing dependency and falls through to the failure
            // path.
            if (loading != null) {
                callback.onSuccess(
                    ModelCreator.create(ShowLoadingMethod.ShowLoadingResult::class.java)
                )
                return
            }
        }
        // Both missing-dependency and null-loading cases report code 0.
        callback.onFailure(0)
    }

    override fun canRunInBackground(): Boolean {
        // The handler declares that it cannot run in the background.
        return false
    }
}
