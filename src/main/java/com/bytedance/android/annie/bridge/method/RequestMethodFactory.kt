/*
 * Supplies a new RequestMethod per create() call, registered under "request" for every component.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object RequestMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return RequestMethod() as StatefulBridgeMethod<Any, Any>
    }
}
