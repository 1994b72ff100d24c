/*
 * Converts between pixels and dp, scaling by the display's horizontal dpi over the default density
 * of 160 and rounding to the nearest integer.
 */
package io.flutter.plugins.webviewflutter.extensions

import android.content.Context
import android.util.DisplayMetrics

object DpUtils {
    @JvmStatic
    fun pxToDp(px: Int, context: Context): Int {
        val dens = context.resources.displayMetrics
        return Math.round(px / (dens.xdpi / DisplayMetrics.DENSITY_DEFAULT))
    }

    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int {
        val dens = context.resources.displayMetrics
        // With an xdpi of 320 the factor is 2, so dpToPx(100) returns 200 and pxToDp(200) returns
        // 100.
        return Math.round(dp * (dens.xdpi / DisplayMetrics.DENSITY_DEFAULT))
    }
}
