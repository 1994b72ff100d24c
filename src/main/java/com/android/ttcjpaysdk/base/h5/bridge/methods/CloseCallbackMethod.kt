package com.android.ttcjpaysdk.base.h5.bridge.methods

import com.android.ttcjpaysdk.base.h5.bridge.base.XBridgeMethod2

class CloseCallbackMethod : XBridgeMethod2() {
    /**
     * Returns the name inline rather than from a field, unchanged each call.
     */
    override fun a(): String {
        return "ttcjpay.closeCallback"
    }
}
