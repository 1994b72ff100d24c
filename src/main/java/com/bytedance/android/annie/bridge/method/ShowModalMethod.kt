/*
 * Bridge handler that builds a confirm, optional cancel and optional mask-dismiss modal and hands
 * it to LoadingService. invoke returns without a result. The result is sent later by whichever
 * listener fires, always with code Success and an action of "confirm", "cancel" or "mask". If the
 * user never interacts, no result is sent.
 */
package com.bytedance.android.annie.bridge.method

import android.content.DialogInterface
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.bridge.ShowModalParams
import com.bytedance.android.annie.bridge.ShowModalResultModel
import com.bytedance.android.annie.service.ui.LoadingService
import com.bytedance.ies.web.jsbridge2.BridgeContext

class ShowModalMethod : com.bytedance.android.annie.bridge.ShowModalMethod<ShowModalParams, ShowModalResultModel>() {

    override fun invoke(params: ShowModalParams, context: BridgeContext) {

        val tapMaskToDismiss = params.tapMaskToDismiss
        // A null or empty confirmText becomes "confirm".
        val confirmText = if(params.confirmText.isNullOrEmpty()) "confirm" else params.confirmText
        val content = params.content
        val title = params.title
        
        // Each listener builds its own result model, so the only difference between outcomes is
        // the action string.
        val positiveClickListener = DialogInterface.OnClickListener { dialog, which ->
            val showModalResultModel = ShowModalResultModel()
            showModalResultModel.code = ShowModalResultModel.Code.Success
            showModalResultModel.action = "confirm"
            finishWithResult(showModalResultModel)
        }

        // showCancel must be exactly true, so null or false leaves out both the cancel button text
        // and its listener.
        val negativeText = if(params.showCancel == true) {if (params.cancelText.isNullOrEmpty()) "cancel" else params.cancelText} else null
        val negativeClickListener = if(params.showCancel == true) DialogInterface.OnClickListener { dialog, which ->
            val showModalResultModel = ShowModalResultModel()
            showModalResultModel.code = ShowModalResultModel.Code.Success
            showModalResultModel.action = "cancel"
            finishWithResult(showModalResultModel)
        } else null

        // Only tapMaskToDismiss == true installs a mask listener, so null behaves like false.
        val cancelListener = if(tapMaskToDismiss == true) DialogInterface.OnCancelListener {
            val showModalResultModel = ShowModalResultModel()
            showModalResultModel.code = ShowModalResultModel.Code.Success
            showModalResultModel.action = "mask"
            finishWithResult(showModalResultModel)
        } else null
        
        val activity = context.context
        // tapMaskToDismiss is also passed to ModalBuilder alongside the cancel listener.
        val modal = ModalBuilder(activity, title, content, confirmText, positiveClickListener, negativeText, negativeClickListener, cancelListener, tapMaskToDismiss)
        Annie.getService(LoadingService::class.java).showModal(modal)
    }

    override fun onTerminate() {}
}
