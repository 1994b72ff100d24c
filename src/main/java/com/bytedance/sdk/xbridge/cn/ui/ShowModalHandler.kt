/*
 * Describes a dialog for the host's style UI depend and answers with how it closed: "confirm",
 * "cancel" or "mask". tapMaskToDismiss sets whether the dialog is cancelable, and showCancel
 * whether it has a negative button. If showDialog does not return true, the call fails with code 0
 * at once.
 */
package com.bytedance.sdk.xbridge.cn.ui

import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.utils.ModelCreator
import com.bytedance.sdk.xbridge.cn.runtime.depend.DialogBuilder
import com.bytedance.sdk.xbridge.cn.utils.DependProvider

/**
 * x.showModal on the host UI; answers with the action the user took.
 */
class ShowModalHandler : ShowModalMethod() {
    override fun handle(bridgeContext: BridgeCallContext, params: ShowModalParams, callback: CompletionBlock<ShowModalResult>) {
        val activity = bridgeContext.activity ?: return callback.onFailure(0, "Context not provided in host")
        // One helper builds the result, so all three exits answer in the same shape and differ
        // only in action.
        val answer = { action: String ->
            callback.onSuccess(ModelCreator.create(ShowModalResult::class).apply { this.action = action })
        }
        // The answer is sent only from these three lambdas, so after showDialog succeeds the page
        // hears nothing until the host calls one of them.
        val builder = DialogBuilder(
            activity, params.title, params.content, params.confirmText, params.cancelText,
            cancelable = params.tapMaskToDismiss, showNegative = params.showCancel,
            onPositive = { answer("confirm") }, onNegative = { answer("cancel") }, onCancel = { answer("mask") }
        )
        if (DependProvider.getHostStyleUIDepend(bridgeContext)?.showDialog(builder) != true) {
            callback.onFailure(0, "showModal not implemented in host")
        }
    }
}
