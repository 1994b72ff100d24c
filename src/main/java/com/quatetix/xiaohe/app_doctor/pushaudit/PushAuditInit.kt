/*
 * Initializes the audit SDK with a callback that reports the given log setting and ignores thrown
 * errors. On Google- or Android-branded devices it also passes a PingReceiver class name and false
 * to b_2.a.
 */
package com.quatetix.xiaohe.app_doctor.pushaudit

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.bytedance.bdauditsdkbase.AuditSdk
import com.ss.android.message.a.b_2
import java.util.Locale

object PushAuditInit {
    @JvmStatic
    fun initAuditSdk(app: Context, enableLog: Boolean) {
        AuditSdk.getInstance().setCallback(object : com.bytedance.bdauditsdkbase.AuditCallback {
            override fun isLogEnabled(): Boolean = enableLog
            override fun onThrowable(e: Throwable) { }
        })
        AuditSdk.getInstance().init(app)
    }

    @JvmStatic
    fun enablePingReceiver(app: Context) {
        if (!isGoogleOrAndroid()) return
        b_2.a(
            app,
            "com.xiaomi.push.service.receivers.PingReceiver",
            false,
        )
    }

    private fun isGoogleOrAndroid(): Boolean {
        // The brand is lowercased with the default locale, so Google or ANDROID also match.
        return TextUtils.equals(Build.BRAND.lowercase(Locale.getDefault()), "google") ||
                TextUtils.equals(Build.BRAND.lowercase(Locale.getDefault()), "android")
    }
}
