/*
 * Keeps one SettingCacheManager for the whole process in a singleton object, so every caller of
 * cache shares the same stores, and answers isSettingsEnabled from SettingsGate unless PatchProxy
 * supplies a result.
 */
package com.bytedance.android.live.core.setting.v2.holder

import com.bytedance.android.live.core.setting.SettingsGate
import com.bytedance.android.live.core.setting.v2.cache.SettingCacheManager
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object CacheHolder {

    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    val cache = SettingCacheManager()

    fun isSettingsEnabled(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 12225)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return SettingsGate.isEnabled()
    }
}
