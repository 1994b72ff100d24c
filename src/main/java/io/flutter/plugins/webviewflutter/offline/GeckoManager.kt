/*
 * Configures and drives the Gecko client through the object returned by e_2.a(): registration,
 * global configuration, device-id reset and settings sync. initGecko reads the app version, id and
 * environment from OfflineServiceManager, so those must be set before it runs. The monitor config
 * reads appCommonContext again each time one of its getters is called, not once at build time.
 */
package io.flutter.plugins.webviewflutter.offline

import android.content.Context
import com.bytedance.geckox.GeckoGlobalConfig
import com.bytedance.geckox.e_2
import com.bytedance.geckox.settings.IGeckoRegister
import com.bytedance.geckox.statistic.a_2
import com.bytedance.frameworks.baselib.network.http.e
import com.ss.android.common.applog.AppLog

internal object GeckoManager {
    fun registerGecko(geckoRegister: IGeckoRegister) {
        e_2.a().a(geckoRegister)
    }

    fun initGecko(
        context: Context,
        netWork: com.bytedance.geckox.g.e_2?,
        statisticMonitor: a_2?
    ) {
        // A null or blank device id is replaced by "0", so the builder never receives an empty
        // value. For example, "" becomes "0", while "123" is kept.
        val did = AppLog.getDeviceId().let {
            if (it.isNullOrBlank()) {
                "0"
            } else {
                it
            }
        }
        val builder = GeckoGlobalConfig.Builder(context).apply {
            // The builder receives netWork and statisticMonitor exactly as passed, including null.
            netStack(netWork)
            statisticMonitor(statisticMonitor)
            host("package-host.example")
            appVersion(OfflineServiceManager.appCommonContext.version)
            appId(OfflineServiceManager.appCommonContext.aid)
            deviceId(did)
            monitorConfig(getMonitorConfig())
            env(OfflineServiceManager.geckoEnv)
        }
        e_2.a().a(builder.build())
    }

    fun resetDid(did: String) {
        e_2.a().a(did)
    }

    fun syncGlobalSettings() {
        e_2.a().j()
    }

    private fun getMonitorConfig(): GeckoGlobalConfig.IMonitorConfig {
        return object : GeckoGlobalConfig.IMonitorConfig {
            /**
             * toString runs on every call, so a later change to appCommonContext shows up in the
             * next reported value.
             */
            override fun getUpdateVersionCode(): String? {
                return OfflineServiceManager.appCommonContext.updateVersionCode.toString()
            }

            /**
             * Always false, whatever the context holds.
             */
            override fun isOversea(): Boolean {
                return false
            }

            override fun getChannel(): String {
                return OfflineServiceManager.appCommonContext.channel
            }

            override fun getCommonParams(): MutableMap<String, String>? {
                // A new map is built on each call; e.a fills it, then the identifiers below are
                // removed before it is returned.
                return HashMap<String, String>().apply {
                    e.a(this, true)
                    // Drop device identifiers from the common params
                    remove("mac_address")
                    remove("uuid")
                    remove("openudid")
                    remove("aliyun_uuid")
                    remove("oaid")
                }
            }

            /**
             * No package id is supplied; every call returns null.
             */
            override fun getPackageId(): String? {
                return null
            }

            override fun getMonitorHost(): String? {
                return "https://metrics-host.example"
            }
        }
    }
}
