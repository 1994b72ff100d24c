package com.android.ttcjpaysdk.integrated.counter.presenter

import com.android.ttcjpaysdk.base.mvp.base.BaseModel
import com.android.ttcjpaysdk.base.mvp.base.BasePresenter
import com.android.ttcjpaysdk.base.mvp.base.BaseView
import com.android.ttcjpaysdk.integrated.counter.contract.CombinePayView

/** Confirms a payment split between the balance and a card. */
abstract class CombinePresenter : BasePresenter<BaseModel, CombinePayView>() {
    /** A screen that attaches first builds its card list from the session's pay channels. */
    override fun attachView(mModel: BaseModel?, mView: BaseView?) {
        super.attachView(mModel, mView)
        getRootView()?.buildPaymentMethodList()
    }

    abstract fun combinePay(params: Map<String, String>)
}
