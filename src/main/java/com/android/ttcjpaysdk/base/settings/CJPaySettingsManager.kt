package com.android.ttcjpaysdk.base.settings

import android.content.Context
import com.android.ttcjpaysdk.base.CJPayHostInfo
import org.json.JSONObject

/** The cashier's settings, as the host's settings service stored them on this device. */
class CJPaySettingsManager private constructor() {
    /** The setting of that key, or null when the host has stored none. */
    fun getString(key: String): String? =
        CJPayHostInfo.applicationContext
            ?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            ?.getString(key, null)

    /** How the cashier shows that it waits, from the "cjpay_loading_config" setting. */
    fun getLoadingConfig(): LoadingConfig {
        val json = try {
            JSONObject(getString("cjpay_loading_config") ?: "{}")
        } catch (e: Exception) {
            JSONObject()
        }
        return LoadingConfig(json.optBoolean("show_new_loading", false))
    }

    class LoadingConfig(@JvmField val show_new_loading: Boolean)

    companion object {
        const val PREFS_NAME = "cj_pay_settings"
        private val INSTANCE = CJPaySettingsManager()

        @JvmStatic
        fun getInstance(): CJPaySettingsManager = INSTANCE
    }
}
