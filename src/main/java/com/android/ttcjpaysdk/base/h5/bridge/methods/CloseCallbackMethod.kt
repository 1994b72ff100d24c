/*
 * Returns the literal "ttcjpay.closeCallback" from methodName, inheriting everything else from
 * CJPayXBridgeMethod.
 */
package com.android.ttcjpaysdk.base.h5.bridge.methods

import com.android.ttcjpaysdk.base.h5.bridge.base.CJPayXBridgeMethod

class CloseCallbackMethod : CJPayXBridgeMethod() {
    override fun methodName(): String {
        return "ttcjpay.closeCallback"
    }
}
