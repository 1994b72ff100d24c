/*
 * Supplies a new PiaRenderingMethod per create() call, registered under the dotted name
 * "pia.rendering.execute".
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object PiaRenderingExecuteMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return PiaRenderingMethod() as StatefulBridgeMethod<Any, Any>
    }
}
