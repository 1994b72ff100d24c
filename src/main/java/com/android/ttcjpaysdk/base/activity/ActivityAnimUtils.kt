package com.android.ttcjpaysdk.base.activity

import android.app.Activity
import androidx.fragment.app.FragmentTransaction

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

    /** FragmentStack's first type: a page slides in from the side, as a full page does. */
    @JvmStatic
    fun applyFirstTypeAnim(transaction: FragmentTransaction?) {
        transaction?.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    /** FragmentStack's second type: a page fades in and out, as a modal one does. */
    @JvmStatic
    fun applySecondTypeAnim(transaction: FragmentTransaction?) {
        transaction?.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /** FragmentStack's third type: a page slides in from the side and fades out. */
    @JvmStatic
    fun applyThirdTypeAnim(transaction: FragmentTransaction?) {
        transaction?.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.fade_out)
    }
}
