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

    /** The same as getString(key). */
    fun getSettingValue(key: String): String? = getString(key)

    /** Every stored setting as one JSON object (each value as stored). */
    fun getSettingsJson(): JSONObject {
        val all = CJPayHostInfo.applicationContext
            ?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)?.all ?: return JSONObject()
        val json = JSONObject()
        all.forEach { (key, value) -> json.put(key, value) }
        return json
    }

    /** How the cashier shows that it waits, from the "cjpay_loading_config" setting. */
    fun getLoadingConfig(): LoadingConfig = readLoadingConfig("cjpay_loading_config")

    /** The cashier's common switches, from the "cjpay_common_config" setting. */
    val commonConfig: LoadingConfig
        get() = readLoadingConfig("cjpay_common_config")

    private fun readLoadingConfig(key: String): LoadingConfig {
        val json = try {
            JSONObject(getString(key) ?: "{}")
        } catch (e: Exception) {
            JSONObject()
        }
        return LoadingConfig(json.optBoolean("show_new_loading", false), json.optInt("loading_time_out", 15))
    }

    /** The same as getLoadingConfig(), as a value. */
    @get:JvmName("loadingConfigValue")
    val loadingConfig: LoadingConfig
        get() = getLoadingConfig()

    /** Whether the new loading look is on, and after how many seconds a loading dialog gives up (0 never shows one). */
    class LoadingConfig(@JvmField val show_new_loading: Boolean, @JvmField val loading_time_out: Int)

    companion object {
        const val PREFS_NAME = "cj_pay_settings"
        private val INSTANCE = CJPaySettingsManager()

        @JvmStatic
        fun getInstance(): CJPaySettingsManager = INSTANCE
    }
}
