/*
 * Answers the x.getStorageInfo bridge call by reporting the keys of the storage target chosen for
 * the calling activity. handle returns early when PatchProxy.proxy reports isSupported. Otherwise
 * it needs an activity from the bridge context, builds the result model through ModelCreator and
 * completes the callback at most once, with either success or failure.
 */
package com.bytedance.sdk.xbridge.cn.storage.method

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator

class GetStorageInfoHandler : GetStorageInfoMethod() {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun handle(
        bridgeContext: BridgeCallContext,
        params: GetStorageInfoParams,
        callback: CompletionBlock<GetStorageInfoResult>,
    ) {
        if (PatchProxy.proxy(
                arrayOf(bridgeContext, params, callback),
                this,
                patchRedirect,
                false,
                53684,
            ).isSupported
        ) {
            return
        }
        // A null activity skips the apply block, so the elvis branch reports failure with code 0
        // rather than an empty key list.
        bridgeContext.activity?.apply {
            // The keys of the store the storage items use. They are converted to a List
            // because the result model declares List<String>.
            val serviceKeys = storageTarget(bridgeContext, this).keys()
            callback.onSuccess(
                ModelCreator.create(GetStorageInfoResult::class.java).apply {
                    keys = serviceKeys.toList()
                },
            )
        } ?: run {
            callback.onFailure(0, "Context not provided in host")
        }
    }

    override fun canRunInBackground(): Boolean = true
}
