/*
 * Starts the web view SDK. It names the process, routes SDK logs to ALog, sets up event
 * forwarding, sets the host ABI and initializes the SDK. A background thread then reports startup
 * time and APM status and defers app-info setup until the device id is ready, in the main process
 * only. In every process, that thread forwards SDK data reports to WebViewEvent. Exceptions in
 * either stage are caught and not rethrown.
 */
package com.quatetix.business_base.ttwebview

import android.content.Context

import com.quatetix.business_base.applog.AuroraAppContext
import com.quatetix.business_base.device.runOnDidReady
import com.bytedance.lynx.webview.TTWebDataCenter
import com.bytedance.lynx.webview.TTWebSdk
import com.bytedance.lynx.webview.internal.AppInfo
import com.bytedance.lynx.webview.internal.AppInfoGetter
import com.bytedance.lynx.webview.internal.DataReportListener
import com.bytedance.lynx.webview.internal.LogExCallback
import com.ss.android.agilelogger.ALog
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.util.ToolUtils

import kotlin.concurrent.thread

import org.json.JSONObject

@Synchronized
fun initAuroraTTWebView(context: Context, isABI32: Boolean = true) {
    try {
        val mWebViewStartTime = System.currentTimeMillis()
        val processName = ToolUtils.getCurProcessName(context)
        TTWebSdk.setRunningProcessName(processName)
        initTTWebViewALog(context)
        WebViewEvent.initEvent(context, processName)
        TTWebSdk.setHostAbi(if (isABI32) "32" else "64")
        TTWebSdk.initTTWebView(context)

        // The elapsed time is computed when the new thread runs, so it includes thread start-up
        // delay. For example, a start at 1000 ms and a thread run at 1250 ms give an initTime of
        // 250.
        thread {
            initCategoryAndSettings(context, System.currentTimeMillis() - mWebViewStartTime)
        }
    } catch (t: Exception) {
    }
}

private fun initCategoryAndSettings(context: Context, initTime: Long) {
    try {
        if (ToolUtils.isMainProcess(context)) {
            val category = JSONObject()
            category.put("UseStatus", TTWebDataCenter.getUseStatus())
            val metrics = JSONObject()
            metrics.put("startUp", initTime) // 启动耗时
            WebViewEvent.sendMsg(WebViewEvent.EVENT_SERVER_NAME, 1000, metrics, category)

            // APM
            category.put("startUp", initTime)
            // category is reused for APM after sendMsg, now with startUp added, and passed as the
            // metric argument with an empty category.
            WebViewEvent.sendSlardar(
                    "websdk_exception",
                    1000,
                    category,
                    JSONObject()
            )

            // initTTWebViewSettings reads TeaAgent's server device id, so it is run through
            // runOnDidReady rather than directly.
            runOnDidReady {
                initTTWebViewSettings()
            }
        }

        TTWebDataCenter.registerDataReportListener(context, object : DataReportListener {
            override fun onDataReport(
                    dataCollectionType: String?,
                    category: Map<String, Any>?,
                    metric: Map<String, Any>?
            ) {
                try {
                    // category is passed first to sendMsgPerformance, whose merge keeps its keys
                    // over metric keys of the same name.
                    val jsonCategory = JSONObject(category)
                    val jsonMetric = JSONObject(metric)
                    WebViewEvent.sendMsgPerformance(
                            dataCollectionType!!,
                            jsonCategory,
                            jsonMetric
                    )
                } catch (ignored: Exception) {
                }
            }
        })
    } catch (throwable: Throwable) {
    }
}

private fun initTTWebViewALog(context: Context) {
    TTWebDataCenter.registerLogexCallback(context, object : LogExCallback {
        override fun onLogExe(tag: String?, msg: String?) {
            ALog.e(tag, msg)
        }

        override fun onLogExi(tag: String?, msg: String?) {
            ALog.i(tag, msg)
        }

        override fun onLogExd(tag: String?, msg: String?) {
            ALog.d(tag, msg)
        }
    })
}

internal fun initTTWebViewSettings() {
    val mAppInfo = AppInfo()
    mAppInfo.appId = "${AuroraAppContext.instance().aid}"
    // The channels debug and monkey are reported as local_test; any other channel is passed
    // through unchanged.
    mAppInfo.channel = if (listOf("debug", "monkey").contains(AuroraAppContext.instance().channel)) {
        "local_test"
    } else {
        AuroraAppContext.instance().channel
    }
    mAppInfo.updateVersionCode = "${AuroraAppContext.instance().updateVersionCode}"
    mAppInfo.deviceId = TeaAgent.getServerDeviceId()

    // One AppInfo, filled once, is returned for both full and minimum info, so the device id
    // captured above is not refreshed on later calls.
    TTWebSdk.setAppInfoGetter(object : AppInfoGetter {
        override fun getAppInfo(): AppInfo {
            return mAppInfo
        }

        override fun getMinimumAppInfo(): AppInfo {
            return mAppInfo
        }
    })
}
