/*
 * Cross-checks a setting value already read (v1) against a second SettingsProxy read with the same
 * arguments, debug-logging both JSON forms when they differ; isVerifyEnabled gates the whole
 * check.
 */
package com.bytedance.android.live.core.setting.v2.monitor

import com.bytedance.android.live.core.setting.LiveSettingLog
import com.bytedance.android.live.core.setting.v2.SettingsProxy
import com.bytedance.android.live.core.setting.v2.helper.GsonHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.lang.reflect.Type

object SettingVerifier {

    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    // Verification is switched off
    fun isVerifyEnabled(): Boolean = false

    fun <T> verifyValue(v1: T?, key: String, default: T?, type: Type?, isStick: Boolean) {
        // The Boolean isStick is handed to PatchProxy as a byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(arrayOf(v1, key, default, type, (if (isStick) 1 else 0).toByte()), this, patchRedirect, false, 12220).isSupported) {
            return
        }
        if (!isVerifyEnabled()) return
        try {
            val v2: T? = SettingsProxy.getValue(key, default, type, isStick, LiveSettingLog.isTestEnv())
            if (v1 == v2) return
            // Unequal values are compared again as Gson JSON under the same type, so equal content
            // without an equals override is not logged.
            val s1 = GsonHelper.getGson().toJson(v1, type)
            val s2 = GsonHelper.getGson().toJson(v2, type)
            if (v1 == v2 || (s1 != s2)) {
                SettingLogger.logDebug(
                        "_VERIFY",
                        "key: $key, v1: value=$s1, v2: value = $s2, type = $type"
                )
            }
        } catch (e: Exception) {
            SettingLogger.logError("key $key, e = ${e.localizedMessage}")
        }
    }
}
