package com.bytedance.android.annie.util

import android.app.ActivityManager
import android.content.Context
import android.view.accessibility.AccessibilityManager

object AccessibilityUtils {

    /**
     * check accessiblyService whether open
     *
     * @param context object
     * @return true open , false
     */
    fun isTalkBackEnabled(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val am = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // Accessibility enabled without touch exploration still counts as false.
        return am.isEnabled && am.isTouchExplorationEnabled
    }

    /**
     * get device gles version
     * @return if return 0 then fail
     */
    fun getGlEsVersion(context: Context?): Int {
        if (context == null) {
            return 0
        }
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Major version is in the upper 16 bits and minor in the lower, so 0x30002 means 3.2.
        return am.deviceConfigurationInfo.reqGlEsVersion
    }
}
