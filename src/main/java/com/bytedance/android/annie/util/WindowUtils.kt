package com.bytedance.android.annie.util

import android.view.Window

/**
 * Sets and clears system UI visibility flags on a window's decor view.
 */
object WindowUtils {
    @JvmStatic
    fun addFlag(window: Window, flag: Int) {
        val decorView = window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or flag
    }

    @JvmStatic
    fun clearFlag(window: Window, flag: Int) {
        val decorView = window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility and flag.inv()
    }
}
