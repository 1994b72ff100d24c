/*
 * Builds the request headers shared by all environments: device brand, model and OS release,
 * platform, app version fields, channel, user agent and device id. The map is rebuilt on each read
 * of headers and then handed to addHeaders for environment-specific entries.
 */
package com.quatetix.xiaohe.app_doctor.network.env

import android.os.Build
import com.quatetix.business_base.applog.AuroraAppContext
import com.quatetix.xiaohe.app_doctor.appinfo.AppInfo2
import com.ss.android.common.applog.AppLog

abstract class AbstractEnv : Env {
    override val headers: Map<String, String>
        get() {
            val h = mutableMapOf<String, String>()
            h["brand"] = Build.BRAND
            h["model"] = Build.MODEL
            h["system"] = Build.VERSION.RELEASE
            h["device-platform"] = "android"
            h["X-XH-Version-Code"] = AppInfo2.paddedVersion
            h["X-XH-Version-Name"] = AppInfo2.appVersionName
            h["X-XH-Long-Version"] = "5.0.9.80"
            h["X-XH-Internal-Version"] = "5.0.9.80"
            h["channel"] = AuroraAppContext.instance().channel
            h["User-Agent"] = AppInfo2.userAgent
            h["bd-device-id"] = AppLog.getDeviceId()
            // This runs last, so a subclass entry with the same key replaces the shared value.
            addHeaders(h)
            return h
        }
}
