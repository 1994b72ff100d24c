package com.android.ttcjpaysdk.base.h5.bridge.methods

import com.android.ttcjpaysdk.base.h5.bridge.base.XBridgeMethod2

class BioPaymentShowStateMethod : XBridgeMethod2() {
    private val name = "ttcjpay.bioPaymentShowState"
    /**
     * Returns the same constant on every call, whatever the instance.
     */
    override fun a(): String {
        return name
    }
}
