/*
 * Reports landscape when the display is at least as wide as it is tall, using system metrics when
 * there is no context.
 */
package com.bytedance.android.anniex.container.util

import android.content.Context
import android.content.res.Resources

object ScreenOrientation {
    @JvmStatic
    fun isLandscape(context: Context?): Boolean {
        val displayMetrics = context?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics
        return !(displayMetrics.widthPixels < displayMetrics.heightPixels)
    }
}
