/*
 * Reads the status bar height in pixels from the platform's status_bar_height dimen, or gives 0
 * when it is absent.
 */
package com.bytedance.ies.bullet.ui.common.utils

import android.content.Context

object StatusBarUtils {

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
