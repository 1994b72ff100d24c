package com.android.ttcjpaysdk.base.service

import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder

/** Opens the cashier's web pages. */
interface ICJPayH5Service {
    fun startH5(builder: H5ParamBuilder)
}
