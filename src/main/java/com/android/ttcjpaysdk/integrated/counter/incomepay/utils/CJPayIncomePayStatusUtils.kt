package com.android.ttcjpaysdk.integrated.counter.incomepay.utils

import com.android.ttcjpaysdk.integrated.counter.holder.CounterDataHolder

/** Whether the payer can pay from their income balance in this session. */
class CJPayIncomePayStatusUtils private constructor() {
    /** True when the cash desk offers an income pay type. */
    fun isEnabled(): Boolean = CounterDataHolder.checkoutResponseBean?.getPayTypeItem("income") != null

    companion object {
        private val INSTANCE = CJPayIncomePayStatusUtils()

        @JvmStatic
        fun getInstance(): CJPayIncomePayStatusUtils = INSTANCE
    }
}
