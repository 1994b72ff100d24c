/*
 * Supplies a new ChooseMediaMethod per create() call, registered as "chooseMedia" outside webcast
 * containers.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object ChooseMediaMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return ChooseMediaMethod() as StatefulBridgeMethod<Any, Any>
    }
}
