/*
 * Supplies a new MakePhoneCallMethod per create() call, registered as "makePhoneCall" outside
 * webcast containers.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object MakePhoneCallMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return MakePhoneCallMethod() as StatefulBridgeMethod<Any, Any>
    }
}
