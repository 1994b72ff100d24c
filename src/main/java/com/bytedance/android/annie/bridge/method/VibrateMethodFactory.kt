/*
 * Supplies a new VibratePhoneBridgeMethod per create() call, registered under "vibrate" for every
 * component.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object VibrateMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return VibratePhoneBridgeMethod() as StatefulBridgeMethod<Any, Any>
    }

}
