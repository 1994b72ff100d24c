/*
 * Supplies a new GetDeviceStatsMethod per create() call, registered under "getDeviceStats" for
 * every component.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object GetDeviceStatsMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return GetDeviceStatsMethod() as StatefulBridgeMethod<Any, Any>
    }
}
