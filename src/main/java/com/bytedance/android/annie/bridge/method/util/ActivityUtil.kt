package com.bytedance.android.annie.bridge.method.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.bytedance.android.annie.bridge.method.abs.GetAppInfoResultModel

/**
 * Screen facts of the page's activity (or of the app when there is none), in dp as pages use them.
 */
object ActivityUtil {

    fun getStatusBarResourceId(context: Context): Int =
        context.resources.getIdentifier("status_bar_height", "dimen", "android")

    fun getStatusBarHeight(resourceId: Int, context: Context): Int =
        if (resourceId > 0) toDp(context, context.resources.getDimensionPixelSize(resourceId)) else 0

    fun getScreenOrientation(context: Context): String =
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait"

    fun getScreenWidth(context: Context?, appContext: Context): Int =
        (context ?: appContext).resources.displayMetrics.let { toDp(appContext, it.widthPixels) }

    fun getScreenHeight(context: Context?, appContext: Context): Int =
        (context ?: appContext).resources.displayMetrics.let { toDp(appContext, it.heightPixels) }

    /**
     * The window's insets: the status bar (or a taller cutout) at the top, the navigation bar at the
     * bottom and a cutout at either side. Without a laid-out window the top is the status bar height.
     */
    fun getSafeArea(activity: Activity?, appContext: Context): GetAppInfoResultModel.GetAppInfoSafeArea {
        val statusBar = getStatusBarHeight(getStatusBarResourceId(appContext), appContext)
        val insets = activity?.window?.decorView?.rootWindowInsets
            ?: return GetAppInfoResultModel.GetAppInfoSafeArea(top = statusBar)
        var top = insets.systemWindowInsetTop
        var left = 0
        var right = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            insets.displayCutout?.let {
                top = maxOf(top, it.safeInsetTop)
                left = it.safeInsetLeft
                right = it.safeInsetRight
            }
        }
        return GetAppInfoResultModel.GetAppInfoSafeArea(
            top = maxOf(toDp(appContext, top), statusBar),
            bottom = toDp(appContext, insets.systemWindowInsetBottom),
            left = toDp(appContext, left),
            right = toDp(appContext, right)
        )
    }

    private fun toDp(context: Context, px: Int): Int =
        Math.round(px / context.resources.displayMetrics.density)
}
