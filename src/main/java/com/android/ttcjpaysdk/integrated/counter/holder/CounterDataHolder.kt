package com.android.ttcjpaysdk.integrated.counter.holder

import com.android.ttcjpaysdk.base.CJPayCounterConfig
import com.android.ttcjpaysdk.integrated.counter.config.CJPayCounterConfig as CounterConfig
import com.android.ttcjpaysdk.integrated.counter.data.CheckoutResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.ConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeDetail
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

/** State of the running cashier session that its screens share. */
object CounterDataHolder {
    @JvmStatic
    var config: CJPayCounterConfig? = CJPayCounterConfig()

    /** The cash desk the payment server answered with. */
    @JvmStatic
    var checkoutResponseBean: CheckoutResponseBean?
        get() = CounterConfig.checkoutResponseBean
        set(value) {
            CounterConfig.checkoutResponseBean = value
        }

    /** The outer counter's name for the cash desk. */
    @JvmStatic
    var checkoutResponse: CheckoutResponseBean?
        get() = checkoutResponseBean
        set(value) {
            checkoutResponseBean = value
        }

    @JvmStatic
    var confirmResponseBean: ConfirmResponseBean?
        get() = CounterConfig.counterResponse
        set(value) {
            CounterConfig.counterResponse = value
        }

    /** The channels of the pay type being paid with; the card lists are built from it. */
    @JvmStatic
    var payTypeResponse: PayTypeDetail? = null

    /** The method the payer has chosen. */
    var paymentMethodInfo: PaymentMethodInfo? = null

    /** Cards the payment server found short of money in this session. */
    val insufficientCardIds: MutableList<String> = mutableListOf()

    /** The card being added, for the bind-card step that follows. */
    var cardAddExt: String = ""
        private set
    var cardAddBankCode: String? = null
        private set
    var cardAddType: String = ""
        private set

    /** True while a payment request is on its way; screens keep their buttons off meanwhile. */
    private var loadingState = false

    @JvmStatic
    fun isLoading(): Boolean = loadingState

    @JvmStatic
    fun setLoading(loading: Boolean) {
        loadingState = loading
    }

    fun updateCardAddInfo(cardAddExt: String, bankCode: String?, cardType: String) {
        this.cardAddExt = cardAddExt
        this.cardAddBankCode = bankCode
        this.cardAddType = cardType
    }
}
