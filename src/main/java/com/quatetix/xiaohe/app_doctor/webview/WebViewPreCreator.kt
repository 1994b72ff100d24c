/*
 * When a settings flag is true, exposes an A/B test and initialises WebView pre-creation with a
 * count, two switches and reportPreCreate as its event callback.
 */
package com.quatetix.xiaohe.app_doctor.webview

import android.app.Application
import com.quatetix.aurora_settings.exposeABTest
import com.quatetix.aurora_settings.getSettingsJson
import com.bytedance.webx.h.c.PagePool
import io.flutter.plugins.webviewflutter.precreate.AuroraWebViewPreCreateManager
import org.json.JSONObject

object WebViewPreCreator {

    fun initPreCreate(app: Application) {

        val root = readSettingObject(app, "")
        // A missing or unreadable object, or an absent or false flag, leaves pre-creation
        // uninitialised.
        if (root == null || !root.optBoolean("")) {
            return
        }

        val settings = readSettingObject(app, "")
        // Absent settings or keys fall back to 0 and false, since optInt and optBoolean default
        // that way.
        val maxCount = settings?.optInt("") ?: 0
        val disabledPrewarm = settings?.optBoolean("") ?: false
        val disableReuse = settings?.optBoolean("") ?: false

        exposeABTest("")

        AuroraWebViewPreCreateManager.init(
            app,
            maxCount,
            disabledPrewarm,
            disableReuse,
            ::reportPreCreate,
        )
    }

    private fun readSettingObject(application: Application, key: String): JSONObject? {
        // Any exception from reading or lookup, and any non-object value, gives null.
        return try {
            val settings = getSettingsJson(application)
            (settings?.get(key) as? JSONObject)
        } catch (e: Exception) {
            null
        }
    }

    private fun reportPreCreate(
        isFirstCreate: Boolean,
        hasCache: Boolean,
        duration: Long,
        pagePool: PagePool,
    ) {
        // pagePool goes unreported, the flags are sent as strings, and the duration is sent as a
        // number.
        com.ss.android.common.c.a_2.a("xtech_webview_precreate", JSONObject().apply {
            put("is_first_create", isFirstCreate.toString())
            put("has_cache", hasCache.toString())
            put("get_duration", duration)
        })
    }

}
