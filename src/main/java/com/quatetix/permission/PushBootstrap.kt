/*
 * Starts the push client and keeps it in step with the current device identity. init reads app
 * details from the AppCommonContext service into an app-info object, and passes that object, the
 * debug flag and the host to the push singleton inside a PushClientConfig. registerDeviceListener
 * hooks DeviceRegister, so that each sync request, each registration completion and each device id
 * change sends the device, install and user ids from AppLog to that same singleton. setHost,
 * syncPush and onRequestPermissionsResult are thin pass-throughs to the push library.
 */
package com.quatetix.permission

import android.app.Application
import com.bytedance.push.b_2
import com.bytedance.push.k_2
import com.bytedance.services.app.common.context.api.AppCommonContext
import com.ss.android.agilelogger.ALog
import com.ss.android.common.applog.AppLog
import com.ss.android.deviceregister.DeviceRegister
import org.json.JSONObject

object PushBootstrap {
    fun init(application: Application, debug: Boolean, host: String) {
        val service = com.bytedance.news.common.service.manager.ServiceManager.getService(AppCommonContext::class.java)
        val push = b_2.a()
        val appInfo = com.bytedance.push.a_2()
        appInfo.a(service.aid)
        appInfo.c(service.appName)
        appInfo.b(service.channel)
        appInfo.c(service.updateVersionCode)
        appInfo.b(service.versionCode)
        appInfo.a(service.version)
        push.a(PushClientConfig(application, debug, appInfo, host))
    }

    fun setHost(host: String) {
        com.ss.android.pushmanager.a_2.b(host)
    }

    fun registerDeviceListener() {
        // The listener is kept in callback; each call creates and registers a fresh one.
        callback = createCallback()
        DeviceRegister.addDeviceIdListener(callback)
    }

    fun syncPush() {
        k_2.a().p().a()
    }

    private var callback: DeviceRegister.DeviceIdListener? = null

    private fun startPushService() {
        // Monitoring failures are logged and swallowed, so the id hand-off below still runs.
        try {
            ALog.i("push_monitor", "start_aurora_push")
            com.ss.android.common.c.a_2.a("push_monitor", JSONObject().put("action", "start_aurora_push"))
        } catch (e: Throwable) {
            ALog.e("push_monitor", "start_aurora_push upload error!", e)
        }
        val did = AppLog.getDeviceId()
        val iid = AppLog.getInstallId()
        val uid = AppLog.getUserId()
        b_2.a().a(did, iid, uid)
    }

    private fun createCallback(): DeviceRegister.DeviceIdListener {
        return object : DeviceRegister.DeviceIdListener {
            /**
             * All three events ignore their arguments and do the same thing.
             */
            override fun onSyncRequest(first: Boolean, second: Boolean) {
                startPushService()
            }

            override fun onDeviceRegisterDone(flag: Boolean) {
                startPushService()
            }

            override fun onDeviceIdChanged(oldDeviceId: String?, newDeviceId: String?) {
                startPushService()
            }
        }
    }

    /**
     * Pass the host activity's permission results through here unchanged.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        b_2.a().d().a(requestCode, permissions, grantResults)
    }
}
