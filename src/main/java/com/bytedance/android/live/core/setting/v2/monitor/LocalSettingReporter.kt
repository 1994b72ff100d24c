/*
 * Reports a failure to read a local setting value: status code and key go in one JSON object, and
 * default value, type and message in a second, both passed to LiveSettingLog.reportEvent. Status
 * code, key and message are then also written as a debug line.
 */
package com.bytedance.android.live.core.setting.v2.monitor

import com.bytedance.android.live.core.setting.LiveSettingLog
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONObject

object LocalSettingReporter {

    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    fun reportLocalValueException(statusCode: Int, key: String?, type: String?, defaultValue: String?, msg: String?) {
        if (PatchProxy.proxy(arrayOf(statusCode, key, type, defaultValue, msg), this, patchRedirect, false, 12219).isSupported) {
            return
        }
        LiveSettingLog.reportEvent("ttlive_setting_get_local_value_exception", JSONObject().apply {
            put("status_code", statusCode)
            put("key", key)
        }, null, JSONObject().apply {
            put("default_value", defaultValue)
            put("type", type)
            put("msg", msg)
        })
        SettingLogger.logDebug("_SLADAR", "statusCode = $statusCode, key = $key, msg = $msg")
    }
}
