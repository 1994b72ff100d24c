/*
 * Gives the update library its configuration, built from the static
 * UpdateFlutterPlugin.updateSettings. Each getUpdateConfig call creates a fresh UpdateStrategyInfo
 * that holds a weak reference to the app context, and keeps it in a field. It then builds the
 * config from the common context service, a file provider authority, the app name, version code,
 * log info and update URL. updateSettings must be set before this runs, because every read of it
 * uses !!.
 */
package com.bytedance.android.update

import android.content.Context
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.app.common.context.api.AppCommonContext
import com.lib.app.context.ContextHolder
import com.ss.android.common.applog.AppLogInfo
import com.ss.android.update.IUpdateConfig
import com.ss.android.update.UpdateConfigInfo
import com.ss.android.update.UpdateStrategyInfo
import java.lang.ref.WeakReference

class UpdateConfig : IUpdateConfig {

    private var updateStrategyInfo: UpdateStrategyInfo? = null

    override fun getUpdateConfig(): UpdateConfigInfo {
        val context = ServiceManager.getService(AppCommonContext::class.java)
        val strategy = UpdateStrategyInfo()
        updateStrategyInfo = strategy
        // A WeakReference does not stop the context from being garbage collected.
        strategy.contextRef = WeakReference(ContextHolder.getContext())
        return UpdateConfigInfo.Builder()
            .setCommonContext(context)
            .setFileProviderAuthority(getAuthority(context.context))
            .setUpdateStrategyInfo(strategy)
            .setAppName(UpdateFlutterPlugin.updateSettings!!.appName)
            .setVersionCode(UpdateFlutterPlugin.updateSettings!!.versionCode)
            .setAppLogInfo(AppLogInfo.getInfo())
            .setUpdateUrl(UpdateFlutterPlugin.updateSettings!!.updateUrl)
            .build()
    }

    // Falls back to the package's own file provider when no authority is configured
    private fun getAuthority(context: Context): String {
        // For example, with a blank setting and the package "com.example.app", the result is
        // "com.example.app.update.fileprovider".
        val option = UpdateFlutterPlugin.updateSettings!!.fileProviderAuthority
        // isBlank treats a value made only of whitespace as unset.
        return if (option.isBlank()) {
            context.packageName + ".update.fileprovider"
        } else {
            option
        }
    }
}
