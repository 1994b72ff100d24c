package com.android.ttcjpaysdk.base.mvp.presenter

import com.android.ttcjpaysdk.base.mvp.base.BasePresenter

/** A presenter of view type V, whatever its model. */
typealias MvpPresenter<V> = BasePresenter<*, V>
