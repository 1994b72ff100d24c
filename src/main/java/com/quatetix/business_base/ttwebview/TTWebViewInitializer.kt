/*
 * Starts the web view SDK and reports how long startup took. The synchronized init passes the
 * process name, a logger, the event listener and the host bitness to TTWebSdk before
 * initTTWebView, then reports the elapsed time on a new thread. In the main process that report
 * sends the startup events and waits for a device id to build the AppInfo the SDK later asks for.
 * In any process it also registers a data report listener that forwards events to
 * AppLogEventReporter.reportEventToAll.
 */
package com.quatetix.business_base.ttwebview

import android.content.Context
import com.quatetix.business_base.applog.AuroraAppContext
import com.quatetix.business_base.util.arch.ArchDetector
import com.quatetix.business_base.device.DeviceIdWaiter
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.lynx.webview.TTWebSdk
import com.bytedance.lynx.webview.TTWebDataCenter
import com.bytedance.lynx.webview.internal.AppInfo
import com.bytedance.lynx.webview.internal.AppInfoGetter
import com.bytedance.lynx.webview.internal.LogExCallback
import com.ss.android.agilelogger.ALog
import com.quatetix.business_base.util.process.ProcessNameResolver
import com.ss.android.common.applog.AppLog
import org.json.JSONObject
import kotlin.concurrent.thread

object TTWebViewInitializer {
    @JvmStatic
    fun initAppInfo(deviceId: String?) {
        if (!PatchProxy.proxy(arrayOf(deviceId), null, changeQuickRedirect, true, 3504).isSupported) {
            setupAppInfo(deviceId)
        }
    }

    @JvmStatic
    @Synchronized
    fun init(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), null, changeQuickRedirect, true, 3505).isSupported) {
            return
        }
        // Any Exception is swallowed, so a failure in one step silently skips every later step,
        // including initTTWebView and the startup report.
        try {
            val start = System.currentTimeMillis()

            // A null process name becomes an empty string, which setupListener treats as a
            // non-sandboxed process.
            val process = ProcessNameResolver.getProcessName(context) ?: ""
            TTWebSdk.setRunningProcessName(process)
            setupLogger(context)
            AppLogEventReporter.setupListener(context, process)
            TTWebSdk.setHostAbi(ArchDetector.getBitness())

            TTWebSdk.initTTWebView(context)

            // start was taken before the process name lookup, so the duration covers every setup
            // step, not just initTTWebView.
            thread {
                reportStartup(context, System.currentTimeMillis() - start)
            }
        } catch (ignored: Exception) {
        }
    }

    @JvmStatic
    fun reportStartup(context: Context, duration: Long) {
        if (!PatchProxy.proxy(arrayOf(context, duration), null, changeQuickRedirect, true, 3509).isSupported) {
            reportStartupDetail(context, duration)
        }
    }

    private fun reportStartupDetail(context: Context, duration: Long) {
        if (PatchProxy.proxy(arrayOf(context, duration), null, changeQuickRedirect, true, 3507).isSupported) {
            return
        }
        try {
            if (ProcessNameResolver.isMainProcess(context)) {
                val apmendBaseJson = JSONObject()
                apmendBaseJson.put("UseStatus", TTWebDataCenter.getUseStatus())

                val logJson = JSONObject()
                logJson.put("startUp", duration)

                // reportEvent writes 1000 into logJson as status and merges UseStatus into it.
                AppLogEventReporter.reportEvent(
                    "ttwebview_sdk_detail",
                    1000,
                    logJson,
                    apmendBaseJson
                )

                // startUp is added to the base JSON only after reportEvent, so the a_2.a event got
                // it from logJson, while ApmAgent gets it here with an empty extra JSON.
                apmendBaseJson.put("startUp", duration)
                AppLogEventReporter.reportApmEvent(
                    "websdk_exception",
                    1000,
                    apmendBaseJson,
                    JSONObject()
                )

                // AppInfo is set only in the main process and only once a device id is ready.
                DeviceIdWaiter.whenDeviceIdReady {
                    initAppInfo(it)
                }
            }

            // This runs in every process, not only the main one.
            TTWebDataCenter.registerDataReportListener(context) { event, category, metrics ->
                forwardStatistics(event, category, metrics)
            }
        } catch (ignored: Throwable) {
        }
    }

    private fun forwardStatistics(
        event: String,
        categories: Map<*, *>,
        metrics: Map<*, *>
    ) {
        if (PatchProxy.proxy(arrayOf(event, categories, metrics), null, changeQuickRedirect, true, 3503).isSupported) {
            return
        }
        try {
            // The categories become the log JSON and the metrics the base JSON, so a metric key
            // reaches the merged event only where no category has the same key.
            val categoryJSON = JSONObject(categories)
            val metricJSON = JSONObject(metrics)
            AppLogEventReporter.reportEventToAll(event, categoryJSON, metricJSON)
        } catch (e: Exception) {
        }
    }

    private fun setupLogger(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), null, changeQuickRedirect, true, 3506).isSupported) {
            return
        }
        // Maps the SDK's three log callbacks to ALog error, info and debug levels.
        object : LogExCallback {
            override fun onLogExe(tag: String, infoLog: String) {
                if (!PatchProxy.proxy(arrayOf(tag, infoLog), this, changeQuickRedirect, false, 3498).isSupported) {
                    ALog.e(tag, infoLog)
                }
            }

            override fun onLogExi(tag: String, infoLog: String) {
                if (!PatchProxy.proxy(arrayOf(tag, infoLog), this, changeQuickRedirect, false, 3497).isSupported) {
                    ALog.i(tag, infoLog)
                }
            }

            override fun onLogExd(tag: String, infoLog: String) {
                if (!PatchProxy.proxy(arrayOf(tag, infoLog), this, changeQuickRedirect, false, 3499).isSupported) {
                    ALog.d(tag, infoLog)
                }
            }

            var changeQuickRedirect: ChangeQuickRedirect? = null
        }.let {
            TTWebDataCenter.registerLogexCallback(context, it)
        }
    }

    private fun setupAppInfo(deviceId: String?) {
        if (PatchProxy.proxy(arrayOf(deviceId), null, changeQuickRedirect, true, 3508).isSupported) {
            return
        }
        // Debug and monkey builds report under a shared local test channel
        var channel = AuroraAppContext.instance().channel
        if (channel in listOf("debug", "monkey")) {
            channel = "local_test"
        }
        // Built once and captured by the getter below, so every request returns this same object.
        val appInfo = AppInfo().apply {
            appId = AuroraAppContext.instance().aid.toString()
            this.channel = channel
            updateVersionCode = AuroraAppContext.instance().updateVersionCode.toString()
            this.deviceId = deviceId

        }
        TTWebSdk.setAppInfoGetter(object : AppInfoGetter {
            override fun getAppInfo(): AppInfo {
                val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3500)
                if (result.isSupported) {
                    return result.result as AppInfo
                }
                // With one argument this resolves to the outer TTWebViewInitializer.getAppInfo,
                // not this no-argument override, and it may set appInfo's deviceId in place.
                return getAppInfo(appInfo)
            }

            override fun getMinimumAppInfo(): AppInfo {
                val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3501)
                if (result.isSupported) {
                    return result.result as AppInfo
                }
                // Returns the same object as getAppInfo, so the minimum and full info never
                // differ.
                return getAppInfo(appInfo)
            }

            var changeQuickRedirect: ChangeQuickRedirect? = null
        })
    }

    @JvmStatic
    fun getAppInfo(appInfo: AppInfo): AppInfo {
        val result = PatchProxy.proxy(arrayOf(appInfo), null, changeQuickRedirect, true, 3510)
        return if (result.isSupported) {
            result.result as AppInfo
        } else fillDeviceId(appInfo)
    }

    // Falls back to the AppLog device id when none has been set yet
    private fun fillDeviceId(appInfo: AppInfo): AppInfo {
        val result = PatchProxy.proxy(arrayOf(appInfo), null, changeQuickRedirect, true, 3502)
        if (result.isSupported) return result.result as AppInfo
        // Null and empty both count as missing; an empty id is replaced by AppLog.getDeviceId() on
        // each request until one is stored.
        if (appInfo.deviceId.isNullOrEmpty()) {
            appInfo.setDeviceId(AppLog.getDeviceId())
        }
        return appInfo
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
