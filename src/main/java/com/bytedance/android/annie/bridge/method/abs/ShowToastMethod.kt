/*
 * Abstract base for "showToast" under the PROTECTED permission group; its result type is a bare
 * Gson JsonObject rather than a result model, so handlers build the reply by hand.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.google.gson.JsonObject

abstract class ShowToastMethod<P : ShowToastParamModel, R : JsonObject> : StatefulBridgeMethod<P, R>() {
    private val methodName = "showToast"
    override val permissionGroup: PermissionGroup = PermissionGroup.PROTECTED
    override fun onTerminate() {
    }
}
