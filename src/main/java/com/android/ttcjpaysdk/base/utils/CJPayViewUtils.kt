package com.android.ttcjpaysdk.base.utils

import android.app.Activity
import android.view.View
import com.android.ttcjpaysdk.base.statusbar.CJPayStatusBarUtils

object CJPayViewUtils {
    /** The cashier draws behind a transparent status bar. */
    @JvmStatic
    fun initStatusBar(activity: Activity) {
        CJPayStatusBarUtils.makeStatusBarTransparent(activity)
    }

    /** Keeps the root view's content below the status bar. */
    @JvmStatic
    fun fitStatusBar(activity: Activity, rootView: View) {
        CJPayStatusBarUtils.setPaddingForStatusBar(activity, rootView, false)
    }
}
