/*
 * Reads device values from Android APIs; most of them fall back to 0, the given px, false or an
 * empty string when the context or value is missing.
 */
package com.bytedance.lynx.hybrid.utils

import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.util.DisplayMetrics
import android.view.WindowManager
import java.util.Locale

/**
 * Device facts handed to pages as global props.
 */
object DeviceUtils {

    /**
     * Rounds to nearest: at density 2.75, 100 px gives 100 / 2.75 + 0.5 = 36.86, which truncates
     * to 36 dp.
     */
    fun pxToDp(px: Int, context: Context?): Int {
        val density = context?.resources?.displayMetrics?.density ?: return px
        return (px / density + 0.5f).toInt()
    }

    /**
     * ready: the window is laid out, so the real (full) display size is read; before that the app's
     * display metrics.
     */
    fun getScreenWidth(context: Context?, ready: Boolean): Int = metrics(context, ready)?.widthPixels ?: 0

    fun getScreenHeight(context: Context?, ready: Boolean): Int = metrics(context, ready)?.heightPixels ?: 0

    fun getStatusBarHeight(context: Context?): Int {
        val resources = context?.resources ?: return 0
        // Looks the platform dimension up by name; an id of 0 means it was not found, and the
        // height is then 0.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    fun getDeviceModel(): String = Build.MODEL ?: ""

    fun getOs(): String = "android"

    fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""

    fun getLanguage(): String = Locale.getDefault().language

    fun isLowPowerMode(context: Context?): Boolean {
        // A null context or a missing power service gives false.
        val powerManager = context?.getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return false
        return powerManager.isPowerSaveMode
    }

    @Suppress("DEPRECATION")
    private fun metrics(context: Context?, ready: Boolean): DisplayMetrics? {
        context ?: return null
        if (!ready) {
            return context.resources.displayMetrics
        }
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            ?: return context.resources.displayMetrics
        return DisplayMetrics().also { windowManager.defaultDisplay.getRealMetrics(it) }
    }
}
