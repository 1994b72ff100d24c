/*
 * Answers the bridge runtime's questions about the host app by reading two process-wide
 * singletons. AuroraAppContext supplies identity, version, channel, device id and context, and
 * AppRuntimeState supplies the BOE and PPE switches and channels plus the debuggable flag. Each
 * getter reads its singleton again on every call, so answers follow whatever those objects hold at
 * that moment. Settings are fetched on demand through SettingsManager.
 */
package com.quatetix.xiaohe.app_doctor.annie.depend

import android.app.Application
import android.content.Context
import com.quatetix.business_base.applog.AuroraAppContext
import com.quatetix.xiaohe.app_doctor.utils.AppRuntimeState
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostContextDepend
import com.bytedance.sdk.xbridge.cn.runtime.model.SettingItem
import com.bytedance.sdk.xbridge.cn.runtime.model.KeyValuePair

class HostContextDepend : IHostContextDepend {
    override fun getAppId(): Int {
        return AuroraAppContext.instance().aid
    }

    override fun getChannel(): String {
        return AuroraAppContext.instance().channel
    }

    override fun getPackageName(): String {
        return AuroraAppContext.instance().context.packageName
    }

    override fun getUpdateVersion(): String {
        // The numeric update version code is returned as its decimal string, so 1234 becomes
        // "1234".
        return AuroraAppContext.instance().updateVersionCode.toString()
    }

    override fun getDeviceId(): String {
        // A device id that is still null is reported as an empty string, because the interface's
        // return type is non-null.
        return AuroraAppContext.instance().deviceId ?: ""
    }

    override fun getBoeChannel(): String {
        // The BOE channel is taken from the runtime app name, and the BOE switch comes from the
        // debugMode flag.
        return AppRuntimeState.instance.appName
    }

    override fun isBoeEnable(): Boolean {
        return AppRuntimeState.instance.debugMode
    }

    override fun getPPEChannel(): String {
        return AppRuntimeState.instance.channel
    }

    override fun isPPEEnable(): Boolean {
        return AppRuntimeState.instance.testMode
    }

    override fun getApplication(): Application {
        // The stored context is cast to Application, so a context of any other type makes this
        // throw ClassCastException.
        return AuroraAppContext.instance().context as Application
    }

    override fun getVersionName(): String {
        return AuroraAppContext.instance().version
    }

    override fun getAppName(): String {
        return AuroraAppContext.instance().appName
    }

    override fun getApplicationContext(): Context? {
        // Defers to the interface's default implementation.
        return super.getApplicationContext()
    }

    override fun getVersionCode(): Long {
        return AuroraAppContext.instance().versionCode.toLong()
    }

    override fun isDebuggable(): Boolean {
        // The debuggable answer is read from the runtime foreground flag.
        return AppRuntimeState.instance.inForeground
    }

    /**
     * Each requested key is looked up in both appSettings and userSettings. A key found in both yields two entries,
     * appSettings first, and a missing key adds nothing. If no settings object is available, the list is
     * empty.
     */
    override fun getSettings(settingKeys: MutableList<SettingItem>): List<KeyValuePair> {
        return mutableListOf<KeyValuePair>().apply {
            com.bytedance.news.common.settings.SettingsManager.obtainSettingsFast(AuroraAppContext.instance().context)
                ?.let { settings ->
                    settingKeys.forEach { item ->
                        settings.appSettings?.opt(item.getKey())?.let {
                            add(KeyValuePair(item.getKey(), it))
                        }
                        settings.userSettings?.opt(item.getKey())?.let {
                            add(KeyValuePair(item.getKey(), it))
                        }
                    }
                }

        }
    }
}
