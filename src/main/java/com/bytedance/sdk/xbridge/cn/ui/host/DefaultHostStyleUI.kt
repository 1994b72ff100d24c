/*
 * Supplies the host UI hooks that bridge calls use for dialogs, toasts, page navigation styling,
 * action sheets and loading indicators. Only showToast does its own work, showing an Android
 * toast; every other override passes its arguments unchanged to the IHostStyleUIDepend default, so
 * their behaviour is whatever the interface provides.
 */
package com.bytedance.sdk.xbridge.cn.ui.host

import android.app.Activity
import android.widget.Toast
import com.bytedance.sdk.xbridge.holder.StringHolder
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.runtime.depend.ActionSheetBuilder
import com.bytedance.sdk.xbridge.cn.runtime.depend.DialogBuilder
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostStyleUIDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.PageTitleBar
import com.bytedance.sdk.xbridge.cn.runtime.depend.ShowActionSheetListener
import com.bytedance.sdk.xbridge.cn.runtime.depend.ToastBuilder

/**
 * 宿主的样式相关默认实现
 */
class DefaultHostStyleUI : IHostStyleUIDepend {
    override fun showDialog(dialogBuilder: DialogBuilder): Boolean? {
        return super.showDialog(dialogBuilder)
    }

    override fun showToast(toastBuilder: ToastBuilder): Boolean? {
        // Uses the builder's context and message as given, with the duration fixed at
        // LENGTH_SHORT.
        Toast.makeText(
            toastBuilder.context,
            toastBuilder.message,
            Toast.LENGTH_SHORT
        ).show()
        // Reports true once show() is called, so callers treat the toast as handled by the host.
        return true
    }

    override fun setPageNaviStyle(context: BridgeCallContext?, activity: Activity?, bar: PageTitleBar?) {
        super.setPageNaviStyle(context, activity, bar)
    }

    override fun showActionSheet(actionSheetBuilder: ActionSheetBuilder, showActionSheetListener: ShowActionSheetListener): Boolean? {
        return super.showActionSheet(actionSheetBuilder, showActionSheetListener)
    }

    override fun showLoading(showLoadingParams: StringHolder, context: BridgeCallContext?): Boolean? {
        return super.showLoading(showLoadingParams, context)
    }

    /**
     * This overload takes no loading parameters and forwards only the context to its own interface
     * default.
     */
    override fun showLoading(context: BridgeCallContext?): Boolean? {
        return super.showLoading(context)
    }

    override fun hideLoading(context: BridgeCallContext?): Boolean? {
        return super.hideLoading(context)
    }
}
