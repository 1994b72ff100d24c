package com.android.ttcjpaysdk.integrated.counter.contract

import com.android.ttcjpaysdk.base.mvp.base.BaseView
import com.android.ttcjpaysdk.integrated.counter.data.CheckoutResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.ConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean

/** A cashier screen that pays with the balance and a card together. */
interface CombinePayView : BaseView {
    fun onTradeQueried(bean: TradeQueryBean?)

    fun onCheckoutDataLoaded(bean: CheckoutResponseBean?)

    fun onBalanceError(errMsg: String?)

    /** The payment server's answer to confirming the combined payment. */
    fun handleCheckoutResponse(bean: ConfirmResponseBean?)

    fun onPayError(errorMsg: String?)

    /** The confirmation could not reach the payment server. */
    fun onCheckoutFailed(errorMsg: String?)

    fun buildPaymentMethodList()
}
