package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

/**
 * Base for "showLoading" in the PROTECTED group; onTerminate is an empty default.
 */
abstract class AbsShowLoadingMethod<P : ShowLoadingParamModel, R : ShowLoadingResultModel>: StatefulBridgeMethod<P, R>() {
    val methodName = "showLoading"
    override val permissionGroup: PermissionGroup = PermissionGroup.PROTECTED
    override fun onTerminate() {
    }
}
