/*
 * Reloads the page's engine view when it is an Android WebView and answers success with code 1.
 * Any other engine view, or none, fails with code 0 and nothing is reloaded.
 */
package com.bytedance.sdk.xbridge.cn.ui

import android.webkit.WebView
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator

/**
 * x.reloadView: reloads the container's web view.
 */
class ReloadViewHandler : ReloadViewMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: ReloadViewParams, callback: CompletionBlock<ReloadViewResult>) {
        // as? yields null for both a missing view and a non-WebView, so both take the failure
        // path.
        val view = bridgeContext.getEngineView() as? WebView ?: return callback.onFailure(0, "view is not a web view")
        view.reload()
        // code 1 is set once reload() has been asked for, not when the new page has loaded.
        callback.onSuccess(ModelCreator.create(ReloadViewResult::class).apply { code = 1 })
    }
}
