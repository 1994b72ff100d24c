/*
 * Exposes the name "ttcjpay.bioPaymentShowState" through methodName and inherits all other
 * behavior from CJPayXBridgeMethod.
 */
package com.android.ttcjpaysdk.base.h5.bridge.methods

import com.android.ttcjpaysdk.base.h5.bridge.base.CJPayXBridgeMethod

class BioPaymentShowStateMethod : CJPayXBridgeMethod() {
    private val name = "ttcjpay.bioPaymentShowState"
    override fun methodName(): String {
        return name
    }
}
