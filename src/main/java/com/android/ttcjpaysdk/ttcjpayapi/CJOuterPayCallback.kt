/*
 * Declares the outer pay callback, which receives one result string, and the three string
 * constants that name the results it can get.
 */
package com.android.ttcjpaysdk.ttcjpayapi

interface CJOuterPayCallback {
    fun onPayResult(result: String)

    object TTCJOuterPayResult {
        const val CJ_PAY_PARAMS_ERROR = "CJ_PAY_PARAMS_ERROR"
        const val CJ_PAY_PROCESS_FINISH = "CJ_PAY_PROCESS_FINISH"
        const val CJ_PAY_CREATE_FAILED = "CJ_PAY_CREATE_FAILED"
    }
}
