package com.android.ttcjpaysdk.base.settings

import android.content.Context
import com.android.ttcjpaysdk.base.CJPayHostInfo

/** The cashier's settings, as the host's settings service stored them on this device. */
class CJPaySettingsManager private constructor() {
    /** The setting of that key, or null when the host has stored none. */
    fun getString(key: String): String? =
        CJPayHostInfo.applicationContext
            ?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            ?.getString(key, null)

    companion object {
        const val PREFS_NAME = "cj_pay_settings"
        private val INSTANCE = CJPaySettingsManager()

        @JvmStatic
        fun getInstance(): CJPaySettingsManager = INSTANCE
    }
}
