package com.bytedance.sdk.xbridge.cn.storage.method

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import com.bytedance.sdk.xbridge.cn.storage.utils.PreferencesStorageTarget

// x.setStorageItem, x.getStorageItem and x.removeStorageItem over the bridge's store, through the
// biz-aware helpers of StorageBizItems.

class SetStorageItemHandler : SetStorageItemMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: SetStorageItemParams, callback: CompletionBlock<SetStorageItemResult>) {
        val activity = bridgeContext.activity ?: return callback.onFailure(0, "Context not provided in host")
        if (PreferencesStorageTarget(activity).trySetBizStorageItem(params.biz, params.key, params.data, null, null, null)) {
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
        val value = PreferencesStorageTarget(activity).tryGetBizStorageItem(params.biz, params.key, null, null)
        callback.onSuccess(ModelCreator.create(GetStorageItemResult::class).apply { data = value })
    }

    override fun canRunInBackground(): Boolean = true
}

class RemoveStorageItemHandler : RemoveStorageItemMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: RemoveStorageItemParams, callback: CompletionBlock<RemoveStorageItemResult>) {
        val activity = bridgeContext.activity ?: return callback.onFailure(0, "Context not provided in host")
        if (PreferencesStorageTarget(activity).tryRemoveBizStorageItem(params.biz, params.key)) {
            callback.onSuccess(ModelCreator.create(RemoveStorageItemResult::class))
        } else {
            callback.onFailure(-3, "key does not exist")
        }
    }

    override fun canRunInBackground(): Boolean = true
}
