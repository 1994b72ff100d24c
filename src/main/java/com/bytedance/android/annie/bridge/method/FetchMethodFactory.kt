/*
 * Supplies a new FetchMethod per create() call; the registry maps "fetch" to this singleton for
 * every component.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object FetchMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return FetchMethod() as StatefulBridgeMethod<Any, Any>
    }
}
