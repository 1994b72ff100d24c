/*
 * Supplies a new PrerenderMethod per create() call, registered under "prerender" for every
 * component.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object PrerenderMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return PrerenderMethod() as StatefulBridgeMethod<Any, Any>
    }
}
