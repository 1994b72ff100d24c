/*
 * Thin helpers over SettingsManager. They trigger a settings update from the main process only,
 * wait for a single update, read cached settings quickly, and record an A/B experiment exposure.
 */
package com.quatetix.business_base.settings

import android.content.Context

import com.quatetix.business_base.applog.AuroraAppContext
import com.bytedance.news.common.settings.SettingsManager
import com.bytedance.news.common.settings.SettingsUpdateListener
import com.bytedance.news.common.settings.api.SettingsData
import com.bytedance.news.common.settings.api.exposed.ExposedManager
import com.ss.android.common.AppContext
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.util.ToolUtils

import org.json.JSONObject

fun updateSettings(context: Context) {
    if (ToolUtils.isMainProcess(context)) {
        SettingsManager.updateSettings(true)
    }
}

/**
 * The listener unregisters itself after its first callback, so the callback runs once per
 * registration. The second argument passes whether the current process is the main one.
 */
fun registerSettingsListener(context: Context, callback: () -> Unit) {
    SettingsManager.registerListener(object : SettingsUpdateListener{
        override fun onSettingsUpdate(settingsData: SettingsData?) {
            callback()
            //只监听一次settings刷新
            SettingsManager.unregisterListener(this)
        }
    }, ToolUtils.isMainProcess(context))
}

fun getAppSettingsFast(context: Context): JSONObject? {
    val settingsData: SettingsData = SettingsManager.obtainSettingsFast(context)
    return settingsData.appSettings
}

fun exposeABTest(key: String) {
    val appContext: AppContext = AuroraAppContext.instance()
    val exposedManager = ExposedManager.getInstance(appContext.context)
    // The vids are read only after markExposed, so the value handed to TeaAgent is taken after
    // this key has been marked.
    exposedManager.markExposed(key)
    TeaAgent.setAbSDKVersion(exposedManager.exposedVids)
}
