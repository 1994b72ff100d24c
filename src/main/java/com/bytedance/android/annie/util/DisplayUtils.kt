/*
 * Reports screen, window and system-bar sizes in pixels. Visible height comes from an Activity's
 * decor view, and the real display height comes from a reflective getRealMetrics call that falls
 * back to getScreenHeight. getNavigationBarOffset combines the real height, status bar height and
 * visible frame to estimate how much of the navigation bar overlaps content. getScreenHeight reads
 * either system or application display metrics, depending on a settings flag and whether
 * AnnieRuntime is initialized. No state is kept between calls.
 */
package com.bytedance.android.annie.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.WindowManager
import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys

object DisplayUtils {

    /**
     * return screen visible height
     */
    fun getVisibleHeight(context: Context): Int {
        val rect = Rect()
        // A non-Activity context leaves the rect empty, so the method returns 0.
        val activity = context as? Activity
        activity?.let {
            val view: View = it.window.decorView
            view.getWindowVisibleDisplayFrame(rect)
        }
        return rect.height()
    }

    /**
     * return whether the device shows a navigation bar
     */
    fun hasNavigationBar(context: Context): Boolean {
        val res: Resources = context.resources
        val resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android")
        var hasNav = false

        // getIdentifier returns 0 when the platform has no such resource, so hasNav starts as
        // false in that case.
        hasNav = if (resourceId > 0) {
            res.getBoolean(resourceId)
        }else {
            false
        }
        try {
            // qemu.hw.mainkeys overrides the resource value: "1" means no navigation bar, "0" means one is shown
            val systemPropertiesClass =
                Class.forName("android.os.SystemProperties")
            val m =
                systemPropertiesClass.getMethod("get", String::class.java)
            val navBarOverride: String? =
                m.invoke(systemPropertiesClass, "qemu.hw.mainkeys") as String?
            if ("1" == navBarOverride) {
                hasNav = false
            } else if ("0" == navBarOverride) {
                hasNav = true
            }
        } catch (e: Exception) {
            // keep the resource value
        }
        return hasNav
    }

    /**
     * return device real get display height
     */
    fun getRealScreenHeight(context: Context): Int {
        var displayHeight = 0
        var windowManager: WindowManager
        try {
            val activity = context as? Activity
            // An Activity's own window manager is preferred; a plain context uses the system
            // service instead.
            windowManager = if (activity != null) {
                activity.windowManager
            } else {
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            }

        } catch (e: Exception) {
            // If obtaining a window manager throws, the application-level metrics height is used
            // instead.
            return getScreenHeight()
        }
        val display: Display = windowManager.defaultDisplay
        var displayMetrics = DisplayMetrics()
        try {
            // getRealMetrics reports the full display size without subtracting system decorations;
            // on failure the height from getScreenHeight is used.
            val c = Class.forName("android.view.Display")
            val method = c.getMethod("getRealMetrics", DisplayMetrics::class.java)
            method.invoke(display, displayMetrics)
            displayHeight = displayMetrics.heightPixels
        } catch (e: Exception) {
            displayHeight = getScreenHeight()
            e.printStackTrace()
        }
        return displayHeight
    }

    fun getNavigationBarHeight(): Int {
        val res = ScreenUtils.resources
        // A missing resource id yields 0 px instead of a lookup on id 0.
        val resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android")
        return if(resourceId != 0) res.getDimensionPixelSize(resourceId) else 0
    }

    fun getStatusBarHeight(): Int {
        var result = 0
        val res = ScreenUtils.resources
        val resourceId = res.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId)
        }
        return result
    }

    fun getScreenHeight(): Int {
        return getDisplayMetrics().heightPixels
    }

    private fun getApplication(): Application? {
        return if (!AnnieRuntime.isInitialized) null else AnnieRuntime.application
    }

    private fun getDisplayMetrics(): DisplayMetrics {
        // With ANNIE_METRICS_ADAPTER off, system metrics are used. With it on, the application's
        // metrics are used when AnnieRuntime is initialized, and system metrics otherwise.
        return if (!AnnieConfigSettingKeys.ANNIE_METRICS_ADAPTER.value) {
            Resources.getSystem().displayMetrics
        } else {
            getApplication()?.applicationContext?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics
        }
    }

    fun getActivityHeight(activity: Activity): Int {
        return getActivityMetrics(activity).heightPixels
    }

    fun getActivityWidth(activity: Activity): Int {
        return getActivityMetrics(activity).widthPixels
    }

    private fun getActivityMetrics(activity: Activity): DisplayMetrics {
        val metrics = DisplayMetrics()
        // API 17 and later call getRealMetrics directly, while older levels try it by reflection.
        // If that fails, the metrics keep their default zero sizes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.windowManager.defaultDisplay.getRealMetrics(metrics)
        } else {
            val display = activity.windowManager.defaultDisplay
            try {
                val c = Class.forName("android.view.Display")
                val method = c.getMethod("getRealMetrics", DisplayMetrics::class.java)
                method.invoke(display, metrics)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return metrics
    }

    /**
     * Returns the part of the navigation bar height that covers the content,
     * or 0 when the gesture line is hidden.
     */
    fun getNavigationBarOffset(context: Context?): Int {
        if (context == null) {
            return 0
        }
        // On MIUI, a hide_gesture_line setting of 1 means nothing is covered, so the offset is 0.
        if (RomUtils.isMiui && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Settings.Global.getInt(
                context.contentResolver,
                "hide_gesture_line",
                0
            ) == 1){
            return 0
        }
        val res: Resources = context.resources
        val resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android")
        val navBarHeight = if (resourceId > 0) {
            res.getDimensionPixelSize(resourceId)
        } else {
            0
        }

        val rect = Rect()
        if (context is Activity) {
            context.window.decorView.getWindowVisibleDisplayFrame(rect)
            // Example: real height 2400, status bar 80 and visible frame 2200 give 120. Clamped to
            // [0, navBarHeight], a bar height of 130 keeps 120, and a visible frame of 2400 gives
            // -80, which becomes 0.
            val safeHeight = getRealScreenHeight(context) - getStatusBarHeight() - rect.height()
            return safeHeight.coerceAtLeast(0).coerceAtMost(navBarHeight)
        }
        // Without an Activity there is no visible frame, so the full bar height is returned
        // whenever a navigation bar is reported.
        return if (hasNavigationBar(context)) navBarHeight else 0
    }

}
