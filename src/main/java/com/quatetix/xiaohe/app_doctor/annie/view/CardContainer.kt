package com.quatetix.xiaohe.app_doctor.annie.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.bytedance.ies.bullet.service.base.ContainerView

/**
 * The layout that holds an Annie card inside another screen.
 */
class CardContainer(context: Context) : FrameLayout(context), ContainerView {
    override val view: View
        get() = this
}
