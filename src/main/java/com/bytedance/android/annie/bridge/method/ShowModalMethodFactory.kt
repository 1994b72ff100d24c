/*
 * Supplies a new ShowModalMethod per create() call, registered as "showModal" outside webcast
 * containers.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object ShowModalMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return ShowModalMethod() as StatefulBridgeMethod<Any, Any>
    }
}
