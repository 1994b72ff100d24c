/*
 * Asks the payment manager to create an order from an outside app's token and tells the attached
 * view either of a failure (the exception's message, or none for a null answer) or of the pay
 * params parsed from the answer.
 */
package com.android.ttcjpaysdk.integrated.counter.presenter

import com.android.ttcjpaysdk.base.mvp.base.BaseModel
import com.android.ttcjpaysdk.base.mvp.base.BasePresenter
import com.android.ttcjpaysdk.integrated.counter.CJPayCounterContract
import com.android.ttcjpaysdk.integrated.counter.data.CJPayPayParamsResponse
import com.android.ttcjpaysdk.payment.CJPayPaymentManager

/** Asks the payment service to create the order that an outside app's token names. */
class CJPayOuterCounterPresenter : BasePresenter<BaseModel, CJPayCounterContract.View>() {
    fun createOrder(token: String?) {
        val answer = try {
            // The token is passed on as given, null included; an exception stops the method once
            // its message is reported.
            CJPayPaymentManager.getInstance().createOrder(token)
        } catch (e: Exception) {
            getRootView()?.getPayParamsFailure(e.message)
            return
        }
        if (answer == null) {
            getRootView()?.getPayParamsFailure(null)
        } else {
            getRootView()?.getPayParamsSuccess(CJPayPayParamsResponse.fromJson(answer))
        }
    }
}
