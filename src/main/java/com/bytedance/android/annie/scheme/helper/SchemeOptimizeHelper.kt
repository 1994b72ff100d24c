/*
 * Reports whether scheme-parsing optimisation is on, based on two config settings. The fix-scheme
 * flag is read once and cached. When it is on, the performance flag is cached too. When it is off,
 * the performance setting is read fresh on every call.
 */
package com.bytedance.android.annie.scheme.helper

import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys

object SchemeOptimizeHelper {

    private val fixSchemeLazy = lazy {
        AnnieConfigSettingKeys.FIX_SCHEME_PARSE.value
    }

    private val enablePerformanceLazy = lazy {
        AnnieConfigSettingKeys.ENABLE_OPTIMIZE_SCHEMA_PERFORMANCE.value
    }

    @JvmStatic
    fun isSchemeOptimizeEnabled(): Boolean {
        if (getFixScheme() && getEnablePerformance()) {
            return true
        }
        else if (!getFixScheme() && AnnieConfigSettingKeys.ENABLE_OPTIMIZE_SCHEMA_PERFORMANCE.value) {
            return true
        }

        return false
    }

    private fun getFixScheme() = fixSchemeLazy.value

    private fun getEnablePerformance() = enablePerformanceLazy.value
}
