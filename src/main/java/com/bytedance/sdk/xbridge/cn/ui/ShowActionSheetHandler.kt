/*
 * Hands an action sheet to the host's style UI depend and answers the page from a listener:
 * "dismiss" when it closes and "select" with the index when an action is picked. The builder
 * carries the title, the subtitle and one label per action. If the depend's showActionSheet does
 * not return true, the call fails with code 0 at once. Otherwise the answer waits for the host to
 * call the listener.
 */
package com.bytedance.sdk.xbridge.cn.ui

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import com.bytedance.sdk.xbridge.cn.runtime.depend.ActionSheetBuilder
import com.bytedance.sdk.xbridge.cn.runtime.depend.ShowActionSheetListener
import com.bytedance.sdk.xbridge.cn.utils.DependProvider

/**
 * x.showActionSheet on the host UI; answers "select" with the chosen index, or "dismiss".
 */
class ShowActionSheetHandler : ShowActionSheetMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: ShowActionSheetParams, callback: CompletionBlock<ShowActionSheetResult>) {
        val activity = bridgeContext.activity ?: return callback.onFailure(0, "Context not provided in host")
        // orEmpty keeps one label per action even when a title is null, so label i still matches
        // params.actions[i].
        val builder = ActionSheetBuilder(activity, params.title, params.subtitle, params.actions.map { it.title.orEmpty() })
        val listener = object : ShowActionSheetListener {
            override fun onDismiss() {
                callback.onSuccess(ModelCreator.create(ShowActionSheetResult::class).apply { action = "dismiss" })
            }

            override fun onSelect(index: Int) {
                callback.onSuccess(ModelCreator.create(ShowActionSheetResult::class).apply {
                    action = "select"
                    // The index is passed on exactly as the host reports it, with no range check
                    // against the action list.
                    detail = ModelCreator.create(ActionSheetDetail::class).apply { this.index = index }
                })
            }
        }
        // != true counts both a false return and a null depend as not supported.
        if (DependProvider.getHostStyleUIDepend(bridgeContext)?.showActionSheet(builder, listener) != true) {
            callback.onFailure(0, "showActionSheet not implemented in host")
        }
    }
}
