package com.android.ttcjpaysdk.ttcjpayapi

interface CJOuterPayCallback {
    /**
     * Delivers the payment result to the caller as one string.
     */
    fun onPayResult(result: String)
}
