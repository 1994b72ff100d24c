/*
 * Supplies a new GetSettingsMethod per create() call, registered as "getSettings" outside webcast
 * containers.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object GetSettingsMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return GetSettingsMethod() as StatefulBridgeMethod<Any, Any>
    }
}
