/*
 * SettingReader stub that reports every setting as absent.
 */
package com.bytedance.android.annie.service.setting

import java.lang.reflect.Type

open class DefaultSettingReader : SettingReader {
    /**
     * Returns null rather than defaultValue, so callers must apply their own fallback.
     */
    override fun <T> readSetting(key: String, name: String, type: Type, defaultValue: T): T? {
        return null
    }

    override fun hasSetting(key: String, name: String?, type: Type?): Boolean {
        return false
    }
}
