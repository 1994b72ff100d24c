/*
 * Works out the ROM once per process through lazy flags: isMiui is true when miui.os.Build loads,
 * and isFlyme checks Build.DISPLAY and Build.USER.
 */
package com.bytedance.android.annie.util

import android.os.Build

object RomUtils {

    @JvmStatic
    val isMiui by lazy {
        try {
            val c = Class.forName("miui.os.Build")
            c != null
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    val isFlyme by lazy {
      if (!Build.DISPLAY.isNullOrEmpty() && Build.DISPLAY.indexOf("Flyme") >= 0) {
          true
      } else {
          !Build.USER.isNullOrEmpty() && Build.USER == "flyme"
      }
    }
}
