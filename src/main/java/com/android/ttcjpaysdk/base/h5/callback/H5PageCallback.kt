package com.android.ttcjpaysdk.base.h5.callback

import com.android.ttcjpaysdk.base.h5.bean.CJWebviewInfoBean

/** Told which kind of page a cashier scheme address asks for. */
interface H5PageCallback {
    fun handleModalView(bean: CJWebviewInfoBean)

    fun handleNormalView(bean: CJWebviewInfoBean)
}
