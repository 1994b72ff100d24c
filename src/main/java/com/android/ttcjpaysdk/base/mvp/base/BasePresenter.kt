/*
 * Base presenter holding one model and one view, set by the constructor or attachView; detachView
 * cancels the model's pending requests and drops both references, after which the getters return
 * null.
 */
package com.android.ttcjpaysdk.base.mvp.base

import android.content.Context

/** Presenter + Model + View 的Presenter */
open class BasePresenter<M : BaseModel, V : BaseView> {
    private var mView: V? = null

    private var mModel: M? = null

    constructor(model: M, view: V) {
        this.mView = view
        this.mModel = model
    }

    constructor()

    open fun attachView(mModel: BaseModel?, mView: BaseView?) {
        // A null argument keeps the current model or view instead of clearing it.
        if (null != mModel) {
            this.mModel = mModel as M
        }
        if (null != mView) {
            this.mView = mView as V
        }
    }

    open fun detachView() {
        mModel?.cancelAll()
        mModel = null
        mView = null
    }

    // View
    fun getRootView(): V? {
        return mView
    }

    // Model
    fun getModel(): M? {
        return mModel as M?
    }

    fun getContext(): Context? {
        return mView?.getContext() as Context?
    }
}
