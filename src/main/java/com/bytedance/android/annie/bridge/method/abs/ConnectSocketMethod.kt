/*
 * Abstract base for "connectSocket" that binds P and R to the connect socket models, sets the
 * PROTECTED permission group and leaves the work to subclasses.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

abstract class ConnectSocketMethod<P : ConnectSocketParamModel, R : ConnectSocketResultModel> : StatefulBridgeMethod<P, R>() {
    private val methodName = "connectSocket"
    override val permissionGroup: PermissionGroup = PermissionGroup.PROTECTED
    override fun onTerminate() {
    }
}
