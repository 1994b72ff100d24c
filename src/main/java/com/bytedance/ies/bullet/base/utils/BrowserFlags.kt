/*
 * Lazily detects, once per process, whether the device runs MIUI or Flyme, exposing each cached
 * result as a Java-static check.
 */
package com.bytedance.ies.bullet.base.utils

import android.os.Build

object BrowserFlags {

    /**
     * MIUI counts as present when the miui.os.Build class loads; any exception yields false.
     */
    private val miuiLazy = lazy {
        try {
            val buildMiui = Class.forName("miui.os.Build")
            buildMiui != null
        } catch (e: Exception) {
            false
        }
    }

    private val flymeLazy = lazy {
        if (!Build.DISPLAY.isNullOrEmpty() && Build.DISPLAY.indexOf("Flyme") >= 0) {
            true
        } else if (!Build.USER.isNullOrEmpty() && Build.USER == "flyme") {
            true
        } else {
            false
        }

    }

    @JvmStatic
    fun isMiui(): Boolean {
        return miuiLazy.value
    }

    @JvmStatic
    fun isFlyme(): Boolean {
        return flymeLazy.value
    }
}
