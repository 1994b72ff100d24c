/*
 * Gathers screen data from ScreenUtils: display metrics, status bar height and configuration
 * orientation. When an activity is given, it also records that activity's requested orientation,
 * real display metrics and navigation bar offset. Values are fetched once, when the object is
 * built, and the unit conversions use the density of displayMetrics.
 */
package com.bytedance.android.annie.param

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.util.DisplayMetrics
import com.bytedance.android.annie.util.DisplayUtils
import com.bytedance.android.annie.util.ScreenUtils

class ScreenMetrics(activity: Activity? = null) {
    private val displayMetrics: DisplayMetrics = ScreenUtils.getDisplayMetrics(activity)
    /**
     * Stays -1 without an activity, so isLandscape returns false.
     */
    private var requestedOrientation: Int = -1
    private val statusBarHeight: Int = ScreenUtils.statusBarHeight
    private val orientation: Int = ScreenUtils.resources.configuration.orientation
    private lateinit var realDisplayMetrics: DisplayMetrics
    private var windowInset: Int = 0

    init {
        activity?.let {
            requestedOrientation = it.requestedOrientation
            // The upcast selects the Context overload of getDisplayMetrics rather than the
            // Activity one used for displayMetrics.
            realDisplayMetrics = ScreenUtils.getDisplayMetrics(it as Context)
            windowInset = DisplayUtils.getNavigationBarOffset(it)
        }
    }

    /**
     * Throws UninitializedPropertyAccessException when the object was built without an activity,
     * since the lateinit field is then never set.
     */
    fun getRealDisplayMetrics() = realDisplayMetrics

    fun getOrientation() = orientation

    /**
     * Window Width.
     */
    fun getScreenWidth() = displayMetrics.widthPixels

    /**
     * Window Height.
     */
    fun getScreenHeight() = displayMetrics.heightPixels

    /**
     * pixel to dp.
     */
    fun pxToDp(px: Int) = px / displayMetrics.density

    /**
     * dp to pixel.
     */
    fun dpToPx(dp: Float) = (dp * displayMetrics.density + 0.5f).toInt()

    /**
     * true if the activity requested a landscape orientation.
     */
    fun isLandscape() = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
            requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ||
            requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

    /**
     * return windowInset
     */
    fun getWindowInset() = windowInset
}
