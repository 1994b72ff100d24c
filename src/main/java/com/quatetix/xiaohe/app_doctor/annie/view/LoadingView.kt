package com.quatetix.xiaohe.app_doctor.annie.view

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import com.bytedance.ies.bullet.ui.common.IBulletViewProvider

/**
 * The loading view's factory that the view provider hands out for every view type: a spinner.
 */
class LoadingView : IBulletViewProvider.Factory {
    override fun createLoadingView(context: Context): View = ProgressBar(context)
}
