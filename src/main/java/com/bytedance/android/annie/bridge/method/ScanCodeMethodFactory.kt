/*
 * Supplies a new ScanCodeMethod per create() call, registered as "scanCode" outside webcast
 * containers.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object ScanCodeMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return ScanCodeMethod() as StatefulBridgeMethod<Any, Any>
    }
}
