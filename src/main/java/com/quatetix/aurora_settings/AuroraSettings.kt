package com.quatetix.aurora_settings

import android.content.Context
import com.bytedance.news.common.service.manager.d_2
import com.bytedance.news.common.settings.f_2
import com.bytedance.services.app.common.context.api.AppCommonContext
import com.ss.android.common.applog.v
import com.ss.android.common.util.h
import org.json.JSONObject

/**
 * Nothing is done when h.b(context) is false.
 */
fun updateSettings(context: Context) {
    if (h.b(context)) {
        f_2.a(true)
    }
}

fun updateSettingsForChannel(context: Context, channel: String) {
    if (h.b(context)) {
        // The host is assigned before f_2.a(true) runs, and only when h.b(context) passes.
        SettingsRequestService.host = channel
        f_2.a(true)
    }
}

fun exposeABTest(key: String) {
    val context = d_2.a(AppCommonContext::class.java).context
    val exposer = com.bytedance.news.common.settings.api.b.a_2.a(context)
    exposer.a(key)
    val param = exposer.a()

    v.a(param)
}

/**
 * Returns null when f_2.a(context) returns null.
 */
fun getSettingsJson(context: Context): JSONObject? = f_2.a(context)?.a()
