/*
 * Builds a RequestPermissionMethod with no arguments for "requestPermission"; getFragmentMethods
 * registers a fragment-bound instance under that name instead.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.bridge.method.permission.RequestPermissionMethod
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object RequestPermissionMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return RequestPermissionMethod() as StatefulBridgeMethod<Any, Any>
    }

}
