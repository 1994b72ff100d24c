package com.android.ttcjpaysdk.integrated.counter.holder

import com.android.ttcjpaysdk.base.CJPayCounterConfig
import com.android.ttcjpaysdk.integrated.counter.data.CheckoutResponseBean

/** State of the running cashier session that its screens share. */
object CounterDataHolder {
    @JvmStatic
    var config: CJPayCounterConfig? = CJPayCounterConfig()

    @JvmStatic
    var checkoutResponse: CheckoutResponseBean? = null
}
