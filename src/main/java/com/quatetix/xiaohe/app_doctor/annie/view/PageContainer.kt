package com.quatetix.xiaohe.app_doctor.annie.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.bytedance.ies.bullet.service.base.LayoutBuilder

/**
 * The layout that holds a full-screen Annie page.
 */
class PageContainer(context: Context) : FrameLayout(context), LayoutBuilder {
    override fun getView(onShow: (() -> Unit)?, onHide: (() -> Unit)?): View = this
}
