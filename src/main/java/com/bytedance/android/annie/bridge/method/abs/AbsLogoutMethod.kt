/*
 * Base of the stateful logout bridge method, taking raw JSON params; subclasses do the logout and
 * answer with its result model.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.google.gson.JsonObject

abstract class AbsLogoutMethod<P: JsonObject, R: LogoutResultModel> : StatefulBridgeMethod<P, R>() {
    private val methodName = "logout"
    /**
     * Placed in the PROTECTED permission group.
     */
    override val permissionGroup: PermissionGroup = PermissionGroup.PROTECTED
    override fun onTerminate() {
    }
}
