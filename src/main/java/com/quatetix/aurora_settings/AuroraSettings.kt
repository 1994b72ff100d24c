/*
 * Top-level helpers wrap the settings SDK. Two of them call SettingsManager.updateSettings(true)
 * only in the main process, and one of those first sets SettingsRequestService.host to the given
 * channel. exposeABTest marks a key as exposed and passes the exposed vids to TeaAgent.
 * getSettingsJson reads the app settings from SettingsManager.obtainSettingsFast.
 */
package com.quatetix.aurora_settings

import android.content.Context
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.news.common.settings.SettingsManager
import com.bytedance.news.common.settings.api.exposed.ExposedManager
import com.bytedance.services.app.common.context.api.AppCommonContext
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.util.ToolUtils
import org.json.JSONObject

/**
 * Nothing is done when ToolUtils.isMainProcess(context) is false.
 */
fun updateSettings(context: Context) {
    if (ToolUtils.isMainProcess(context)) {
        SettingsManager.updateSettings(true)
    }
}

fun updateSettingsForChannel(context: Context, channel: String) {
    if (ToolUtils.isMainProcess(context)) {
        // The host is assigned before SettingsManager.updateSettings(true) runs, and only when ToolUtils.isMainProcess(context) passes.
        SettingsRequestService.host = channel
        SettingsManager.updateSettings(true)
    }
}

fun exposeABTest(key: String) {
    // The context comes from ServiceManager rather than a parameter, so callers need not hold a
    // Context.
    val context = ServiceManager.getService(AppCommonContext::class.java).context
    val exposer = ExposedManager.getInstance(context)
    exposer.markExposed(key)
    // This is read after markExposed, so TeaAgent gets the list as it stands after this call.
    val param = exposer.exposedVids

    TeaAgent.setAbSDKVersion(param)
}

/**
 * Returns null when obtainSettingsFast gives null; otherwise it returns its appSettings, which may
 * also be null.
 */
fun getSettingsJson(context: Context): JSONObject? = SettingsManager.obtainSettingsFast(context)?.appSettings
