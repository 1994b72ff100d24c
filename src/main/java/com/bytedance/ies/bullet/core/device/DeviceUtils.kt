package com.bytedance.ies.bullet.core.device

import android.content.Context
import android.util.Size

/**
 * Screen sizes for containers: the screen in dp, and dp to pixels.
 */
object DeviceUtils {

    fun getScreenSize(context: Context): Size {
        val metrics = context.resources.displayMetrics
        return Size((metrics.widthPixels / metrics.density + 0.5f).toInt(), (metrics.heightPixels / metrics.density + 0.5f).toInt())
    }

    fun dp2px(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun convertSize(dp: Int, context: Context): Int = dp2px(dp, context)

    /** The screen's height in pixels. */
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
