/*
 * Base of the stateful getUserInfo bridge method, taking raw JSON params; subclasses answer with
 * the user-info result model.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.google.gson.JsonObject

abstract class AbsGetUserInfoMethod<P: JsonObject, R: GetUserInfoResultModel> : StatefulBridgeMethod<P, R>() {
    private val methodName = "getUserInfo"
    /**
     * Placed in the PRIVATE permission group.
     */
    override val permissionGroup: PermissionGroup = PermissionGroup.PRIVATE
    override fun onTerminate() {
    }
}
