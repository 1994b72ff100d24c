package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

/**
 * Base for "scanCode" in the PRIVATE group: it answers when the scan calls back.
 */
abstract class CallbackBridgeMethod : StatefulBridgeMethod<ChooseImageParamModel, ScanCodeResultModel>() {
    private val methodName = "scanCode"
    override val permissionGroup: PermissionGroup = PermissionGroup.PRIVATE
    override fun onTerminate() {
    }
}
