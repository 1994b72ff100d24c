/*
 * Base for the getAppInfo bridge method: it sets the method name, puts the method in the PRIVATE
 * permission group and gives onTerminate an empty body for subclasses.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.google.gson.JsonObject

abstract class AbsGetAppInfoMethod<P : JsonObject, R : GetAppInfoResultModel> : StatefulBridgeMethod<P, R>() {
    val methodName: String = "getAppInfo"

    override val permissionGroup: PermissionGroup get() {
        return PermissionGroup.PRIVATE
    }

    override fun onTerminate() {
    }
}
