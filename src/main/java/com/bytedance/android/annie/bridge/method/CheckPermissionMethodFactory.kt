/*
 * Supplies a new CheckPermissionMethod on each create() call; getBridgeMethods registers it as
 * "checkPermission" for every business key except "webcast".
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.bridge.method.permission.CheckPermissionMethod
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object CheckPermissionMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return CheckPermissionMethod() as StatefulBridgeMethod<Any, Any>
    }
}
