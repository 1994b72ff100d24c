/*
 * Answers the x.getClipboardData bridge call by reading the clipboard through the clipboard
 * dependency in DependencyHub. It returns the first item's text in a result model built by
 * ModelCreator. The call needs an activity, and every outcome is reported through the callback,
 * with failures using code 0.
 */
package com.bytedance.sdk.xbridge.cn.clipboard

import android.app.Activity
import android.os.Build

import com.bytedance.sdk.xbridge.cn.method.base.GetClipboardDataMethod
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.runtime.depend.DependencyHub

public class GetClipboardDataImpl : GetClipboardDataMethod() {

    override fun handle(
        bridgeContext: BridgeCallContext,
        params: GetClipboardDataParams,
        callback: CompletionBlock<GetClipboardDataResult>
    ) {
        try {
            val context: Activity? = bridgeContext.activity
            if (context == null) {
                // Without an activity there is no context to pass to getClipData, so the call
                // fails before the dependency is touched.
                callback.onFailure(0, "context is null")
                return
            }
            // If no clipboard dependency is registered, clipboardData is null and the flow below
            // ends in success with a null text.
            val clipboardData = DependencyHub.getClipboardDepend()?.getClipData(context, bridgeContext, name)
            // A null clipboard does not match here, because null == 0 is false; only a clip with
            // zero items returns the empty model early.
            if (clipboardData?.itemCount == 0) {
                callback.onSuccess(
                    ModelCreator.createModel(GetClipboardDataResult::class.java),
                    "success"
                )
                return
            }
            val itemData = clipboardData?.getItemAt(0)
            // An empty clipboard text is reported as no text
            val text = itemData?.text?.let {
                // For example, a first item whose text is "" yields null, so the result's text is
                // null rather than an empty string.
                if ("" == it) {
                    return@let null
                }
                return@let it
            }
            callback.onSuccess(
                ModelCreator.createModel(GetClipboardDataResult::class.java).apply {
                    this.text = text?.toString()
                },
                "success"
            )
        } catch (e: Exception) {
            callback.onFailure(0, e.message.toString())
        }
    }

    /**
     * Background execution is allowed only from API level 26 (O) upward.
     */
    override fun canRunInBackground() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}
