/*
 * Supplies a new GetCurrentTimeMethod per create() call, registered under "getCurrentTime" for
 * every component.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object GetCurrentTimeMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return GetCurrentTimeMethod() as StatefulBridgeMethod<Any, Any>
    }
}
