/*
 * Supplies a new GetUserInfoMethod per create() call, registered as "getUserInfo" outside webcast
 * containers.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object GetUserInfoMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return GetUserInfoMethod() as StatefulBridgeMethod<Any, Any>
    }
}
