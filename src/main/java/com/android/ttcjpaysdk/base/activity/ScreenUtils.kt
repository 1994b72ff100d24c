package com.android.ttcjpaysdk.base.activity

import android.content.Context

/** Screen measures of the cashier's views. */
object ScreenUtils {
    @JvmStatic
    fun dipToPx(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dipToPx(context: Context, dp: Int): Int = dipToPx(context, dp.toFloat())

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
