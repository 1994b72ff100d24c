package com.android.ttcjpaysdk.integrated.counter

import com.android.ttcjpaysdk.base.mvp.base.BaseView
import com.android.ttcjpaysdk.integrated.counter.data.CJPayPayParamsResponse

interface CJPayCounterContract {
    /** A counter screen that waits for the order the payment server creates. */
    interface View : BaseView {
        fun getPayParamsSuccess(response: CJPayPayParamsResponse?)

        fun getPayParamsFailure(msg: String?)
    }
}
