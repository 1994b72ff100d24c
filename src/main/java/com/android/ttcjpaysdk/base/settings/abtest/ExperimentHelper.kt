/*
 * Supplies the experiment code with settings-backed defaults and a check that the experiment
 * platform is present. getSettingValue reads a typed value from the cached settings JSON.
 * isDataPlatformAvailable probes for a platform class by reflection, and prefetch issues one
 * guarded platform read.
 */
package com.android.ttcjpaysdk.base.settings.abtest

import com.android.ttcjpaysdk.base.json.CJPayJsonBean
import com.android.ttcjpaysdk.base.json.JsonParser as CJPayJsonParser
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.bytedance.dataplatform.b.a_2
import com.bytedance.dataplatform.b.c_2
import com.bytedance.dataplatform.b.d_2

object ExperimentHelper {

    @JvmStatic
    fun prefetch(key: String) {
        runSafely {
            // The result is thrown away; a null read makes !! throw, which runSafely catches, so
            // prefetch never fails visibly.
            return@runSafely a_2.a(key, Any::class.java, Any(), (c_2.a as d_2).a())!!
        }
    }

    fun <T : Any?> getSettingValue(key: String, type: Class<T>, defaultValue: T): T {
        var finalValue: T = defaultValue
        // A key absent from settings keeps defaultValue, and so does any type other than the four
        // compared below.
        if (CJPaySettingsManager.getInstance().getSettingsJson().has(key)) {
            if (type == String::class.java ) {
                finalValue = (CJPaySettingsManager.getInstance().getSettingsJson().optString(key)) as T

            } else if ( type == Int::class.java ) {
                finalValue = CJPaySettingsManager.getInstance().getSettingsJson().optInt(key) as T

            } else if ( type == Boolean::class.java ) {
                finalValue = CJPaySettingsManager.getInstance().getSettingsJson().optBoolean(key) as T
            } else if ( type == CJPayJsonBean::class.java) {
                finalValue = CJPayJsonParser.fromJson(CJPaySettingsManager.getInstance().getSettingsJson().optJSONObject(key), type)
            }
        }

        return finalValue
    }

    fun isDataPlatformAvailable(): Boolean {
        var result = false
        try {
            // Success in loading this class is treated as the platform being present; the lookup
            // is repeated on every call, with no caching.
            Class.forName("com.bytedance.dataplatform.ABExtraProvider")
            result = true
        } catch (_: Exception) {
        }
        return result
    }
}
