package com.android.ttcjpaysdk.base.mvp.core

import com.android.ttcjpaysdk.base.mvp.base.BasePresenter

/** A presenter of any model and view. */
typealias MvpPresenter = BasePresenter<*, *>
