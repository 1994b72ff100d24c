/*
 * Wraps one experiment key with a settings-derived default. The secondary constructor fills both
 * defaults from getSettingValue. getValue asks the platform and falls back to defaultValue2 when
 * runSafely yields null.
 */
package com.android.ttcjpaysdk.base.settings.abtest

import com.bytedance.dataplatform.b.b_2

data class ExperimentValue<T> (
    val key: String,
    val type: Class<T>,
    val defaultValue1: T,
    private val defaultValue2: T,
) {
    /**
     * Both defaults receive the same settings lookup result.
     */
    constructor(key: String, type: Class<T>, defaultValue: T): this(
        key,
        type,
        ExperimentHelper.getSettingValue(key, type, defaultValue),
        ExperimentHelper.getSettingValue(key, type, defaultValue)
    )

    fun getValue(isExposure: Boolean): T {
        return runSafely {
            return@runSafely b_2(key, type, defaultValue1)
                    .a(false)
                    .b(isExposure) // 是否曝光
        } ?: defaultValue2
    }

    override fun toString(): String {
        return "CJPayExperimentValue(key=$key, type=$type, defaultValue1=$defaultValue1, defaultValue2=$defaultValue2)"
    }
}
