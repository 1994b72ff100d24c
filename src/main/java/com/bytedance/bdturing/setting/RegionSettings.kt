/*
 * Wraps a ConfigProvider and forwards every call to it unchanged, except that getRegion validates
 * the region first. A value outside the five listed regions throws only while the debug switch is
 * on. With the switch off, the same value is returned as is, so any string passes through.
 */
package com.bytedance.bdturing.setting

import android.os.Looper
import com.bytedance.bdturing.DebugSwitch
import com.bytedance.bdturing.ttnet.HttpClient

internal class RegionSettings(private val configProvider: ConfigProvider) : ConfigProvider {

    override fun getRegion(): String {
        val value = configProvider.getRegion()
        // For example, a value equal to Region.INDIA.value returns at once, while an unlisted
        // string falls through to the debug check.
        if (value == Region.CN.value || value == Region.SINGAPOER.value
            || value == Region.USA_EAST.value ||
            value == Region.INDIA.value || value == Region.BOE.value
        ) {
            return value
        }
        // With the debug switch on, an unsupported region fails here instead of reaching callers.
        if (DebugSwitch.isEnabled()) {
            throw RuntimeException("not support this region")
        }
        return value
    }

    override fun getAppId(): String {
        return configProvider.getAppId()
    }

    override fun getConfigSource(): JsonConfigSource? {
        return configProvider.getConfigSource()
    }

    override fun getTtNetConfig(): HttpClient {
        return configProvider.getTtNetConfig()
    }

    override fun getDeviceId(): String {
        return configProvider.getDeviceId()
    }

    override fun getChannel(): String {
        return configProvider.getChannel()
    }

    override fun getAppName(): String {
        return configProvider.getAppName()
    }

    override fun getVersion(): String {
        return configProvider.getVersion()
    }

    override fun getHost(): String {
        return configProvider.getHost()
    }

    override fun getLanguage(): String {
        return configProvider.getLanguage()
    }

    override fun getAid(): String {
        return configProvider.getAid()
    }

    override fun getToken(): String {
        return configProvider.getToken()
    }

    override fun getLooper(): Looper {
        return configProvider.getLooper()
    }
}
