package com.android.ttcjpaysdk.base.h5.bridge.methods

import com.android.ttcjpaysdk.base.h5.bridge.base.XBridgeMethod2

class SendDeviceInfoMethod : XBridgeMethod2() {
    private val name = "ttcjpay.sendDeviceInfo"
    /**
     * Returns the same constant on every call, whatever the instance.
     */
    override fun a(): String {
        return name
    }
}
