/*
 * Supplies a new GetAppInfoMethod per create() call, registered under "getAppInfo" for every
 * component.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object GetAppInfoMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return GetAppInfoMethod() as StatefulBridgeMethod<Any, Any>
    }
}
