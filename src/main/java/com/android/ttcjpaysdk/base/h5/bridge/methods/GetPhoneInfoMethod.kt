/*
 * Exposes the name "ttcjpay.getPhoneInfo" through methodName and inherits all other behavior from
 * CJPayXBridgeMethod.
 */
package com.android.ttcjpaysdk.base.h5.bridge.methods

import com.android.ttcjpaysdk.base.h5.bridge.base.CJPayXBridgeMethod

class GetPhoneInfoMethod : CJPayXBridgeMethod() {
    private val name = "ttcjpay.getPhoneInfo"
    override fun methodName(): String {
        return name
    }
}
