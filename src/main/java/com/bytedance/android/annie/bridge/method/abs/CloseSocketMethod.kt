/*
 * Abstract base for "closeSocket" that binds P to CloseSocketParamModel and R to
 * CloseSocketResultModel under the PROTECTED permission group.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

abstract class CloseSocketMethod<P : CloseSocketParamModel, R : CloseSocketResultModel> : StatefulBridgeMethod<P, R>() {
    private val methodName = "closeSocket"
    override val permissionGroup: PermissionGroup = PermissionGroup.PROTECTED
    override fun onTerminate() {
    }
}
