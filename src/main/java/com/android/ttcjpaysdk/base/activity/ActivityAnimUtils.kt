package com.android.ttcjpaysdk.base.activity

import android.app.Activity

/** Transitions of the cashier's screens. */
object ActivityAnimUtils {
    /** A modal page rises from the bottom. */
    @JvmStatic
    fun applyModalEnterAnimation(activity: Activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /** A full page slides in from the side. */
    @JvmStatic
    fun applyPageEnterAnimation(activity: Activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }
}
