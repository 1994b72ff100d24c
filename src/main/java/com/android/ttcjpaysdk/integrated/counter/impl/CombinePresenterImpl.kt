/*
 * Sends a balance-and-card payment through the payment manager and reports one outcome to the
 * attached screen: an exception's message, a failure without one, or the answer parsed as
 * ConfirmResponseBean.
 */
package com.android.ttcjpaysdk.integrated.counter.impl

import com.android.ttcjpaysdk.base.json.JsonParser
import com.android.ttcjpaysdk.integrated.counter.data.ConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.presenter.CombinePresenter
import com.android.ttcjpaysdk.payment.CJPayPaymentManager

/** Sends the combined payment to the payment service and hands its answer to the screen. */
class CombinePresenterImpl : CombinePresenter() {
    override fun combinePay(params: Map<String, String>) {
        // The answer is the call's return value; a thrown exception ends the method once its
        // message is reported.
        val answer = try {
            CJPayPaymentManager.getInstance().confirmPay(params)
        } catch (e: Exception) {
            getRootView()?.onCheckoutFailed(e.message)
            return
        }
        // A null answer is a failure with no message; with no view attached, every outcome is
        // dropped.
        if (answer == null) {
            getRootView()?.onCheckoutFailed(null)
        } else {
            getRootView()?.handleCheckoutResponse(JsonParser.fromJson(answer, ConfirmResponseBean::class.java))
        }
    }
}
