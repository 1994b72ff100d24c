/*
 * Sends web view SDK events to two sinks: AppLog V3 events and APM. initEvent registers a listener
 * only in the main process or a sandboxed one. Both common and crucial events go to AppLog under
 * ttwebview_sdk_detail and to APM under websdk_exception or websdk_important respectively.
 * Payloads are built by merging one JSON object into another, so the objects passed in are
 * modified.
 */
package com.quatetix.business_base.ttwebview

import android.content.Context

import com.quatetix.business_base.applog.AuroraAppContext
import com.bytedance.apm.ApmAgent
import com.bytedance.lynx.webview.TTWebDataCenter
import com.bytedance.lynx.webview.internal.EventListener
import com.ss.android.common.lib.AppLogNewUtils
import com.ss.android.common.util.ToolUtils

import org.json.JSONObject

/**
 * desc   : WebView event
 */
object WebViewEvent {

    const val EVENT_SERVER_NAME = "ttwebview_sdk_detail"

    fun initEvent(context: Context, processName: String) {
        // A process counts as sandboxed when its name contains sandboxed_process; any other
        // non-main process registers nothing.
        val mIsSandBox = processName.contains("sandboxed_process")
        if (!ToolUtils.isMainProcess(context) && !mIsSandBox) {
            return
        }

        TTWebDataCenter.registerEventListener(context, object : java.util.EventListener, EventListener {

            override fun onCommonEvent(eventCode: Int, metric: JSONObject, category: JSONObject) {
                sendMsg(EVENT_SERVER_NAME, eventCode, metric, category)
                // APM
                sendSlardar("websdk_exception", eventCode, metric, category)
            }

            override fun onCrucialEvent(eventCode: Int, metric: JSONObject, category: JSONObject) {
                sendMsg(EVENT_SERVER_NAME, eventCode, metric, category)
                // APM
                sendSlardar("websdk_important", eventCode, metric, category)
            }
        })
    }


    fun sendMsg(serviceName: String, eventCode: Int, metric: JSONObject, category: JSONObject) {
        try {
            // status and sdk_update_version_code are written into the caller's metric, and metric
            // then takes in category's keys, so the caller's object changes. A null instance or
            // version code gives an empty string.
            metric.put("status", eventCode)
            metric.put(
                    "sdk_update_version_code",
                    AuroraAppContext.instance()?.updateVersionCode ?: ""
            )
            AppLogNewUtils.onEventV3(serviceName, mergeJsonObject(metric, category))
        } catch (ignored: Throwable) {
        }
    }

    fun sendSlardar(serviceName: String, eventCode: Int, metric: JSONObject, category: JSONObject) {
        try {
            ApmAgent.monitorStatusAndDuration(
                    serviceName,
                    eventCode,
                    metric,
                    category
            )
        } catch (ignored: Throwable) {
        }
    }

    fun sendMsgPerformance(serviceName: String, category: JSONObject, metric: JSONObject) {
        try {
            category.put(
                    "sdk_update_version_code",
                    AuroraAppContext.instance()?.updateVersionCode ?: ""
            )
            AppLogNewUtils.onEventV3(serviceName, mergeJsonObject(category, metric))
            ApmAgent.monitorDuration(serviceName, category, metric)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Copies keys from o2 into o1 only where o1 lacks them, so o1 wins on clashes, and o1 is
     * modified and returned. For example, {status:5} merged with {status:1, a:2} gives {status:5,
     * a:2}. A null o1 returns null; a null o2 returns o1 unchanged.
     */
    private fun mergeJsonObject(o1: JSONObject?, o2: JSONObject?): JSONObject? {
        if (o1 == null && o2 == null) {
            return null
        }
        try {
            o2?.keys()?.let {
                while (o1 != null && it.hasNext()) {
                    val key = it.next()
                    if (!o1.has(key)) {
                        o1.put(key, o2.opt(key))
                    }
                }
            }
            return o1
        } catch (ignored: Exception) {
        }
        return null
    }

}
