/*
 * Supplies a new ShowImageMethod per create() call; the registry maps the "showToast" name to this
 * factory.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object ShowToastMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return ShowImageMethod() as StatefulBridgeMethod<Any, Any>
    }
}
