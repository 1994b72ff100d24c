/*
 * Handles x.copy. Without the calling activity or the clipboard depend it fails with code 0.
 * Otherwise it hands the depend a plain-text clip labelled "content", with the method name and
 * call context.
 */
package com.bytedance.sdk.xbridge.cn.clipboard

import android.content.ClipData
import com.bytedance.sdk.xbridge.cn.method.base.CopyMethod
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import com.bytedance.sdk.xbridge.cn.runtime.depend.DependencyHub

/**
 * x.copy: puts the text on the clipboard through the host's clipboard depend (the counterpart of
 * GetClipboardDataImpl).
 */
class CopyHandler : CopyMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: CopyParams, callback: CompletionBlock<CopyResult>) {
        val activity = bridgeContext.activity ?: return callback.onFailure(0, "context is null")
        val depend = DependencyHub.getClipboardDepend() ?: return callback.onFailure(0, "clipboard depend is null")
        depend.setClipData(activity, bridgeContext, name, ClipData.newPlainText("content", params.content))
        // Success is answered as soon as setClipData returns, with an empty result model.
        callback.onSuccess(ModelCreator.create(CopyResult::class), "success")
    }
}
