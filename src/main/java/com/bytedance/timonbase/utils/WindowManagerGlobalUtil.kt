package com.bytedance.timonbase.utils

import android.view.View

/**
 * Reads the app's window root views from the platform's WindowManagerGlobal by reflection, to
 * tell whether one of the app's windows has input focus.
 */
object WindowManagerGlobalUtil {
    private fun rootViews(): List<*>? = try {
        val globalClass = Class.forName("android.view.WindowManagerGlobal")
        val global = globalClass.getMethod("getInstance").invoke(null)
        val field = globalClass.getDeclaredField("mViews").apply { isAccessible = true }
        ArrayList(field.get(global) as List<*>)
    } catch (e: Throwable) {
        null
    }

    /** False when the platform's window list cannot be read. */
    fun isAvailable(): Boolean = rootViews() != null

    fun hasWindowFocus(): Boolean = rootViews()?.any { (it as? View)?.hasWindowFocus() == true } ?: false
}
