package com.android.ttcjpaysdk.ttcjpayapi

/** The answer of a cashier XBridge method to its page: success or failure, each with its data. */
interface ICJPayXBridgeCallback {
    fun success(data: Map<String, Any>)

    fun fail(data: Map<String, Any>)
}
