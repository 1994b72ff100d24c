/*
 * Supplies a new OpenPermissionSettingsMethod per call; it sits in the base table, so webcast
 * containers get it too.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.bridge.method.permission.OpenPermissionSettingsMethod
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object OpenPermissionSettingsMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return OpenPermissionSettingsMethod() as StatefulBridgeMethod<Any, Any>
    }
}
