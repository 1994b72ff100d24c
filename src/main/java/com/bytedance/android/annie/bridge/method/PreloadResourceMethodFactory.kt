/*
 * Supplies a new PreloadResourceMethod per create() call, registered under "preloadResource" for
 * every component.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object PreloadResourceMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return PreloadResourceMethod() as StatefulBridgeMethod<Any, Any>
    }
}
