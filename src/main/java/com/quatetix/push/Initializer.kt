/*
 * Sets up the push SDK when the application starts. initPushOnApplication copies version and
 * channel data from AppContext into an AppInfo. It then builds a Configuration that sends
 * notification clicks to AuroraPushPlugin.onClickPush and forwards SDK events to the optional
 * eventSender, and uses it to initialize the push service. modifyHost and start later hand a host
 * or device identifiers to the push libraries.
 */
package com.quatetix.push

import android.app.Application
import android.content.Context
import com.bytedance.push.AppInfo
import com.bytedance.push.BDPush
import com.bytedance.push.Configuration
import com.bytedance.push.PushBody
import com.bytedance.push.interfaze.IEventSender
import com.bytedance.push.interfaze.OnPushClickListener
import com.bytedance.push.monitor.IPushMonitor
import com.ss.android.common.AppContext
import com.ss.android.common.util.ToolUtils
import com.ss.android.newmedia.redbadge.RedbadgeService
import com.ss.android.pushmanager.ApiConstants
import org.json.JSONObject

object Initializer {
    fun initPushOnApplication(
        application: Application,
        appContext: AppContext,
        isDebug: Boolean,
        host: String,
        eventSender: IEventSender?,
        monitor: IPushMonitor?,
    ) {
        val appInfo = AppInfo()
        appInfo.setAid(appContext.aid)
        appInfo.setAppName(appContext.appName)
        appInfo.setChannel(appContext.channel)
        appInfo.setUpdateVersionCode(appContext.updateVersionCode)
        appInfo.setVersionCode(appContext.versionCode)
        appInfo.setVersionName(appContext.version)

        // isI18n is always false here, whatever host is given, and a monitor is added only when
        // one is passed.
        val configBuilder = Configuration.Builder(application, appInfo, host)
            .withDebug(isDebug)
            .isI18n(false)
        if (monitor != null) {
            configBuilder.withMonitorImpl(monitor)
        }

        // withProcess receives the name of the process running this call, as reported by
        // ToolUtils.
        configBuilder.withProcess(ToolUtils.getCurProcessName(application))
            .withPushClickListener(object : OnPushClickListener {
                override fun onClickPush(context: Context, pushType: Int, body: PushBody?): JSONObject? {
                    // Clicks go to the plugin's static handler, which queues them when no Flutter
                    // engine is attached or Dart is not yet ready.
                    return AuroraPushPlugin.onClickPush(context, pushType, body)
                }
            })
            .withPushEventCallback(object : IEventSender {
                // Both event methods forward to eventSender when it is present and are silently
                // dropped when it is null.
                override fun onEventV3(eventName: String?, params: JSONObject?) {
                    eventSender?.onEventV3(eventName, params)
                }

                override fun onEvent(
                    context: Context?,
                    category: String?,
                    tag: String?,
                    label: String?,
                    value: Long,
                    extValue: Long,
                    extJson: JSONObject?
                ) {
                    eventSender?.onEvent(context, category, tag, label, value, extValue, extJson)
                }
            })
            .addPushLifeAdapter(RedbadgeService())

        val pushService = BDPush.getPushService()
        pushService.initOnApplication(configBuilder.build())
    }

    fun modifyHost(
        host: String
    ) {
        // Only ApiConstants is updated; the Configuration built in initPushOnApplication is not
        // touched by this call.
        ApiConstants.setHost(host)
    }

    fun start(deviceId: String?, installId: String?, clientUdid: String?) {
        val pushService = BDPush.getPushService()
        // Any of the ids may be null; they are passed through unchanged.
        pushService.start(deviceId, installId, clientUdid)
    }
}
