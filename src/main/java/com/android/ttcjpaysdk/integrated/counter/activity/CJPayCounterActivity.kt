package com.android.ttcjpaysdk.integrated.counter.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.android.ttcjpaysdk.base.CJPayCounterConfig
import com.android.ttcjpaysdk.integrated.counter.holder.CounterDataHolder
import com.android.ttcjpaysdk.payment.CJPayPaymentManager

/**
 * The in-app cashier: opens the payment service's cashier with the order's parameters that the
 * session holds, then closes.
 */
class CJPayCounterActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = CounterDataHolder.config
        val source = if (intent.getBooleanExtra("param_checkout_counter_enter_from_dy_outer", false)) {
            CJPayCounterConfig.OUTER_CASHIER_SOURCE
        } else {
            ""
        }
        CJPayPaymentManager.getInstance().openCashier(this, config?.getRequestParamsJson(), source, config)
        finish()
    }
}
