package com.bytedance.sdk.xbridge.cn.runtime.depend

import android.app.Application
import android.content.Context
import com.bytedance.sdk.xbridge.cn.runtime.model.KeyValuePair
import com.bytedance.sdk.xbridge.cn.runtime.model.SettingItem

/**
 * The host app's environment: its identity (id, channel, versions, device), which test lanes (BOE, PPE)
 * its requests go to, and its settings.
 */
interface IHostContextDepend {
    fun getAppId(): Int

    fun getChannel(): String

    fun getPackageName(): String

    fun getUpdateVersion(): String

    fun getDeviceId(): String

    fun getApplication(): Application

    fun getApplicationContext(): Context? = getApplication()

    fun getVersionName(): String

    fun getAppName(): String

    fun getVersionCode(): Long

    fun isDebuggable(): Boolean

    fun getBoeChannel(): String

    fun isBoeEnable(): Boolean

    fun getPPEChannel(): String

    fun isPPEEnable(): Boolean

    /** The values of the asked settings keys. */
    fun getSettings(settingKeys: MutableList<SettingItem>): List<KeyValuePair>
}
