/*
 * Each handler first needs the call's activity and fails with code 0 without it. It then picks a
 * store anew on every call through storageTarget and hands the biz and key to the helper. Set and
 * remove turn the helper's Boolean into success or failure, while get always succeeds, with data
 * null for a missing item.
 */
package com.bytedance.sdk.xbridge.cn.storage.method

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import com.bytedance.sdk.xbridge.cn.storage.utils.BizStorageTarget
import com.bytedance.sdk.xbridge.cn.storage.utils.ExternalStorageTarget
import com.bytedance.sdk.xbridge.cn.storage.utils.PreferencesStorageTarget
import com.bytedance.sdk.xbridge.cn.utils.DependProvider

// x.setStorageItem, x.getStorageItem and x.removeStorageItem over the host's store when the host gives
// one (IHostExternalStorageDepend), else the bridge's, through the biz-aware helpers of StorageBizItems.
// x.getStorageInfo lists the keys of the same store.

internal fun storageTarget(bridgeContext: BridgeCallContext, context: android.content.Context): BizStorageTarget =
    DependProvider.getExternalStorageDepend(bridgeContext)?.let { ExternalStorageTarget(it) } ?: PreferencesStorageTarget(context)

class SetStorageItemHandler : SetStorageItemMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: SetStorageItemParams, callback: CompletionBlock<SetStorageItemResult>) {
        // The activity serves only as the Context handed to storageTarget; the preferences store
        // then opens its files from the application context.
        val activity = bridgeContext.activity ?: return callback.onFailure(0, "Context not provided in host")
        // A false from the helper, whatever its cause, becomes a failure with code 0 and a fixed
        // message.
        if (storageTarget(bridgeContext, activity).trySetBizStorageItem(params.biz, params.key, params.data, null, null, null)) {
            callback.onSuccess(ModelCreator.create(SetStorageItemResult::class))
        } else {
            callback.onFailure(0, "set storage item failed")
        }
    }

    override fun canRunInBackground(): Boolean = true
}

class GetStorageItemHandler : GetStorageItemMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: GetStorageItemParams, callback: CompletionBlock<GetStorageItemResult>) {
        val activity = bridgeContext.activity ?: return callback.onFailure(0, "Context not provided in host")
        // A missing key is not an error: the result is still a success, with data null.
        val value = storageTarget(bridgeContext, activity).tryGetBizStorageItem(params.biz, params.key, null, null)
        callback.onSuccess(ModelCreator.create(GetStorageItemResult::class).apply { data = value })
    }

    override fun canRunInBackground(): Boolean = true
}

class RemoveStorageItemHandler : RemoveStorageItemMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: RemoveStorageItemParams, callback: CompletionBlock<RemoveStorageItemResult>) {
        val activity = bridgeContext.activity ?: return callback.onFailure(0, "Context not provided in host")
        // Any false from the helper, whatever its cause, is reported as code -3 with this message.
        if (storageTarget(bridgeContext, activity).tryRemoveBizStorageItem(params.biz, params.key)) {
            callback.onSuccess(ModelCreator.create(RemoveStorageItemResult::class))
        } else {
            callback.onFailure(-3, "key does not exist")
        }
    }

    override fun canRunInBackground(): Boolean = true
}
