/*
 * Handles x.open. It needs the activity and the host router and fails with code 0 without either.
 * It closes the caller's container before or after opening, as replace, firstClose and replaceType
 * decide.
 */
package com.bytedance.sdk.xbridge.cn.open

import android.content.Intent
import android.net.Uri
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import com.bytedance.sdk.xbridge.cn.utils.DependProvider

/**
 * x.open: opens the schema through the host's router (or the system browser), closing the calling
 * page around it as replace/replaceType ask.
 */
class OpenHandler : OpenMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: OpenParams, callback: CompletionBlock<OpenResult>) {
        val activity = bridgeContext.activity ?: return callback.onFailure(0, "context is null")
        val router = DependProvider.getRouterDepend() ?: return callback.onFailure(0, "hostRouterDepend is null")
        val replace = params.replace || params.firstClose
        // firstClose closes first, and so does replace with "alwaysCloseBeforeOpen"; without
        // replace, that type closes nothing.
        val closeBefore = params.firstClose || params.replaceType == "alwaysCloseBeforeOpen"
        val close = { router.closeView(bridgeContext, bridgeContext.containerId, false) }
        if (replace && closeBefore) close()
        val opened = if (params.useSysBrowser) {
            // A failed start, such as no app handling the URI, counts as not opened.
            runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(params.schema))) }.isSuccess
        } else {
            router.openSchema(bridgeContext, params.schema, params.extra, activity)
        }
        // E.g. replace alone closes only after a successful open; with "alwaysCloseAfterOpen" it
        // closes even when opening failed.
        if (replace && !closeBefore && (opened || params.replaceType == "alwaysCloseAfterOpen")) close()
        if (opened) callback.onSuccess(ModelCreator.create(OpenResult::class)) else callback.onFailure(0, "open schema failed")
    }
}
