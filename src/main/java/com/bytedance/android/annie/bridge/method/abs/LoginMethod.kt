/*
 * Abstract base for "login" that binds P and R to the login models and sets the PROTECTED
 * permission group.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

abstract class LoginMethod<P: LoginParamModel, R: LoginResultModel> : StatefulBridgeMethod<P, R>() {
    private val methodName = "login"
    override val permissionGroup: PermissionGroup = PermissionGroup.PROTECTED
    override fun onTerminate() {
    }
}
