/*
 * Checks that x.reportMonitorLog sent through the page's JS interface is answered with code 1 and
 * logged under the "ApmAgent" tag as the logType, a space, then the JSON of service, status and
 * value. The container is built directly with only the monitor handler and the web protocol
 * registered.
 */
package com.bytedance.sdk.xbridge.cn.report

import android.app.Activity
import android.webkit.WebView
import com.bytedance.sdk.xbridge.cn.platform.web.WebBridgeContainer
import com.bytedance.sdk.xbridge.cn.platform.web.WebProtocol
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/**
 * x.reportMonitorLog as a page sends it: the log reaches the app's monitor under its log type.
 */
@RunWith(RobolectricTestRunner::class)
class ReportMonitorLogTest {
    @Test
    fun pageMonitorLogReachesTheAppMonitor() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = WebView(activity)
        WebBridgeContainer(activity, "c", webView, "host").apply {
            registerMethod(ReportMonitorLogHandler())
            registerProtocols(WebProtocol())
        }
        val page = shadowOf(webView).getJavascriptInterface(WebProtocol.JS_OBJECT) as WebProtocol
        page._invokeMethod(JSONObject().put("__callback_id", "1").put("func", "x.reportMonitorLog")
            .put("params", JSONObject().put("logType", "page_monitor").put("service", "clinic_list")
                .put("status", 2).put("value", JSONObject().put("duration", 120))).toString())

        // Polls for up to 250 rounds of 20 ms, about 5 seconds: each round idles the main looper
        // and takes the latest script only if it carries callback id 1; otherwise it sleeps and
        // yields null so the next round runs.
        val reply = (0 until 250).firstNotNullOfOrNull {
            ShadowLooper.idleMainLooper()
            shadowOf(webView).lastEvaluatedJavascript?.takeIf { it.contains("\"__callback_id\":\"1\"") }
                ?: null.also { Thread.sleep(20) }
        }!!
        assertEquals(1, JSONObject(reply.substringAfter("_handleMessageFromApp(").removeSuffix(")"))
            .getJSONObject("__params").getInt("code"))
        // single() requires exactly one log line under that tag.
        val log = ShadowLog.getLogsForTag("ApmAgent").single().msg
        assertTrue(log, log.startsWith("page_monitor "))
        // The rest after the "page_monitor " prefix is parsed as JSON and must hold service,
        // status and value as sent.
        val sent = JSONObject(log.substringAfter("page_monitor "))
        assertEquals("clinic_list", sent.getString("service"))
        assertEquals(2, sent.getInt("status"))
        assertEquals(120, sent.getJSONObject("value").getInt("duration"))
    }
}
