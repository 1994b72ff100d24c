/*
 * Abstract base tagged "appInfo" that takes a raw JSONObject as its parameter, unlike the sibling
 * bases, and sets the PROTECTED permission group.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import org.json.JSONObject

abstract class AppInfoMethod<P : JSONObject, R : AppInfoResultModel> : StatefulBridgeMethod<P, R>() {
    private val methodName = "appInfo"
    override val permissionGroup: PermissionGroup = PermissionGroup.PROTECTED
    override fun onTerminate() {
    }
}
