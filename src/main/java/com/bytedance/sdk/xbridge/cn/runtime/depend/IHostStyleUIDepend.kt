package com.bytedance.sdk.xbridge.cn.runtime.depend

import android.app.Activity
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.holder.StringHolder

/**
 * The host app's UI for the bridge's feedback methods. Each call answers true when shown, false
 * when it failed, and null (the default) when the host does not offer it.
 */
interface IHostStyleUIDepend {
    fun showDialog(dialogBuilder: DialogBuilder): Boolean? = null

    fun showToast(toastBuilder: ToastBuilder): Boolean? = null

    fun setPageNaviStyle(context: BridgeCallContext?, activity: Activity?, bar: PageTitleBar?) {}

    fun showActionSheet(actionSheetBuilder: ActionSheetBuilder, showActionSheetListener: ShowActionSheetListener): Boolean? = null

    fun showLoading(showLoadingParams: StringHolder, context: BridgeCallContext?): Boolean? = null

    fun showLoading(context: BridgeCallContext?): Boolean? = null

    fun hideLoading(context: BridgeCallContext?): Boolean? = null
}
