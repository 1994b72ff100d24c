/*
 * Wires the push SDK into the app. initPushOnApplication gets an event sender that forwards to
 * AppLog, and a monitor that logs each push monitor call with ALog and reports it as a
 * push_monitor V3 event. After that, a device-config listener is registered. Each of its three
 * callbacks calls startAuroraPush, which reports a start event and then passes the server device
 * id, install id and client UDID from TeaAgent to Initializer.start. Push is therefore started
 * only from device-registration callbacks, and it can be started more than once.
 */
package com.quatetix.business_base.push

import android.app.Application
import android.content.Context

import com.quatetix.business_base.applog.AuroraAppContext
import com.quatetix.push.Initializer
import com.bytedance.push.interfaze.IEventSender
import com.bytedance.push.monitor.IPushMonitor
import com.ss.android.agilelogger.ALog
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.lib.AppLogNewUtils
import com.ss.android.deviceregister.DeviceRegisterManager

import org.json.JSONObject

private const val TAG_PUSH_MONITOR = "push_monitor"

fun initAuroraPush(application: Application, isDebug: Boolean, host: String) {
    Initializer.initPushOnApplication(application, AuroraAppContext.instance(), isDebug, host, object : IEventSender {
        override fun onEvent(context: Context?, category: String?, tag: String?, label: String?, value: Long, ext_value: Long, ext_json: JSONObject?) {
            AppLog.onEvent(context, category, tag, label, value, ext_value, ext_json)
        }

        override fun onEventV3(eventName: String?, params: JSONObject?) {
            AppLogNewUtils.onEventV3(eventName, params)
        }
    }, object : IPushMonitor {
        override fun monitorEvent(
                serviceName: String?,
                category: JSONObject?,
                metric: JSONObject?,
                extraLog: JSONObject?
        ) {
            try {
                ALog.i(TAG_PUSH_MONITOR, "serviceName=$serviceName, category=$category, metric=$metric, extraLog=$extraLog")
                // Flattens the monitor data into one event: action is the service name, status and
                // push_type are taken from category, and all three objects are also sent whole as
                // strings. With a null category those values are null, and org.json's put removes
                // a key given null, so those keys are left out.
                AppLogNewUtils.onEventV3(TAG_PUSH_MONITOR, JSONObject().put("action", serviceName).put("status", category?.opt("status")).put("push_type", category?.opt("pushType"))
                        .put("category", category?.toString()).put("metric", metric?.toString()).put("extra_log", extraLog?.toString()))
            } catch (throwable: Throwable) {
                // A failure while logging or reporting is caught and logged here rather than
                // thrown back into the push SDK's callback.
                ALog.e(TAG_PUSH_MONITOR, "monitor upload error!", throwable)
            }
        }
    })

    // Stored in the file-level field, which keeps a reference to the listener that is registered
    // on the next line.
    idsListener = createConfigUpdateListener()
    DeviceRegisterManager.addOnDeviceConfigUpdateListener(idsListener)
}

private fun startAuroraPush() {
    try {
        ALog.i(TAG_PUSH_MONITOR, "start_aurora_push")
        AppLogNewUtils.onEventV3(TAG_PUSH_MONITOR, JSONObject().put("action", "start_aurora_push"))
    } catch (throwable: Throwable) {
        ALog.e(TAG_PUSH_MONITOR, "start_aurora_push upload error!", throwable)
    }

    // The ids are read at call time, so each listener callback passes whatever TeaAgent holds at
    // that moment.
    Initializer.start(
            TeaAgent.getServerDeviceId(),
            TeaAgent.getInstallId(),
            TeaAgent.getClientUDID()
    )
}

private fun createConfigUpdateListener() = object : DeviceRegisterManager.OnDeviceConfigUpdateListener {
    override fun onDidLoadLocally(did_from_db: Boolean) {
        startAuroraPush()
    }

    override fun onRemoteConfigUpdate(isChanged: Boolean, no_old_did: Boolean) {
        startAuroraPush()
    }

    override fun onDeviceRegistrationInfoChanged(did: String?, getIid: String?) {
        startAuroraPush()
    }
}

private var idsListener : DeviceRegisterManager.OnDeviceConfigUpdateListener? = null
