package com.android.ttcjpaysdk.base.mvp.base

import android.content.Context

/**
 * View视图的顶层抽象接口
 */

interface BaseView {
    /**
     * 获取上下文
     * */
    fun getContext(): Context
}
