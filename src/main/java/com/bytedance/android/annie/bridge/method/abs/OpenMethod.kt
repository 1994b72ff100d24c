/*
 * Abstract base for "open" that binds P and R to the open models under the PROTECTED permission
 * group.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

abstract class OpenMethod<P: OpenParamModel, R: OpenResultModel> : StatefulBridgeMethod<P, R>() {
    private val methodName = "open"
    override val permissionGroup: PermissionGroup = PermissionGroup.PROTECTED
    override fun onTerminate() {
    }
}
