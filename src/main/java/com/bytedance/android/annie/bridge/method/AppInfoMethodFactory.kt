/*
 * Supplies a new AppInfoMethod on each create() call, registered under "appInfo" for every
 * component.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object AppInfoMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return AppInfoMethod() as StatefulBridgeMethod<Any, Any>
    }
}
