/*
 * Answers the bridge runtime's UI requests with short Android toasts rather than real dialogs,
 * action sheets or loading indicators. Dialog, toast and action sheet requests take their Context
 * from the builder. The loading calls need an activity from bridgeContext and return false without
 * showing anything when it is missing. Navigation bar styling falls through to the interface's
 * default.
 */
package com.quatetix.xiaohe.app_doctor.annie.depend

import android.app.Activity
import android.widget.Toast
import com.bytedance.sdk.xbridge.cn.runtime.depend.ActionSheetBuilder
import com.bytedance.sdk.xbridge.cn.runtime.depend.DialogBuilder
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostStyleUIDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.PageTitleBar
import com.bytedance.sdk.xbridge.cn.runtime.depend.ShowActionSheetListener
import com.bytedance.sdk.xbridge.cn.runtime.depend.ToastBuilder

class HostStyleUIDependImpl : IHostStyleUIDepend {

    /**
     * 通用默认弹窗
     */
    override fun showDialog(builder: DialogBuilder): Boolean? {
        // Only builder.context is read; the text shown is fixed, and true is returned once show()
        // has been called.
        Toast.makeText(builder.context, "alert a dialog", Toast.LENGTH_SHORT).show()
        return true
    }

    override fun showToast(builder: ToastBuilder): Boolean? {
        // Shows builder.message for the short duration and reports true.
        Toast.makeText(builder.context, builder.message, Toast.LENGTH_SHORT).show()
        return true
    }

    /**
     * 通用选择器弹窗
     */
    override fun showActionSheet(
        builder: ActionSheetBuilder,
        listener: ShowActionSheetListener
    ): Boolean? {
        // The listener is never called, and false is returned even though a toast appears.
        Toast.makeText(builder.context, "show action sheet", Toast.LENGTH_SHORT).show()
        return false
    }

    override fun hideLoading(bridgeContext: com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext?): Boolean? {
        // A null bridgeContext or a null activity returns false with no toast. Otherwise
        // the activity is used as the toast's Context.
        val activity = bridgeContext?.activity ?: return false
        Toast.makeText(activity, "hide loading", Toast.LENGTH_SHORT).show()
        return true
    }

    override fun showLoading(
        showLoadingParams: com.bytedance.sdk.xbridge.holder.StringHolder,
        bridgeContext: com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext?
    ): Boolean? {
        // Same null handling as hideLoading; showLoadingParams is not read.
        val activity = bridgeContext?.activity ?: return false
        Toast.makeText(activity, "show loading", Toast.LENGTH_SHORT).show()
        return true
    }

    override fun showLoading(bridgeContext: com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext?): Boolean? {
        // Behaves like the overload above, without a params holder.
        val activity = bridgeContext?.activity ?: return false
        Toast.makeText(activity, "show loading", Toast.LENGTH_SHORT).show()
        return true
    }

    /**
     * 设置页面导航栏样式
     */
    override fun setPageNaviStyle(
        bridgeContext: com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext?,
        activity: Activity?,
        setPageTitleBar: PageTitleBar?
    ) = super.setPageNaviStyle(bridgeContext, activity, setPageTitleBar)
}
