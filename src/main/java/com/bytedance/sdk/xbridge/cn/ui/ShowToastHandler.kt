/*
 * Passes a toast description to the host's style UI depend. It answers success only when showToast
 * returns true and fails with code 0 otherwise. The answer comes at once and does not wait for the
 * toast to disappear.
 */
package com.bytedance.sdk.xbridge.cn.ui

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import com.bytedance.sdk.xbridge.cn.runtime.depend.ToastBuilder
import com.bytedance.sdk.xbridge.cn.utils.DependProvider

/**
 * x.showToast on the host UI.
 */
class ShowToastHandler : ShowToastMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: ShowToastParams, callback: CompletionBlock<ShowToastResult>) {
        val activity = bridgeContext.activity ?: return callback.onFailure(0, "Context not provided in host")
        // duration is cast to Number and truncated to Int, so 1500.7 becomes 1500 and a missing
        // duration stays null.
        val builder = ToastBuilder(activity, params.message, params.type, (params.duration as Number?)?.toInt(), params.icon, params.customIcon)
        // == true treats a false return and a null depend alike, both ending in the failure below.
        if (DependProvider.getHostStyleUIDepend(bridgeContext)?.showToast(builder) == true) {
            callback.onSuccess(ModelCreator.create(ShowToastResult::class))
        } else {
            callback.onFailure(0, "showToast not implemented in host")
        }
    }
}
