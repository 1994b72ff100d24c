/*
 * Each test sends a call through the WebProtocol JavaScript interface exactly as a page would,
 * drains the main looper, and reads the reply from the last script the WebView evaluated. setUp
 * registers the methods on a WebBridgeContainer and puts a ContextRegistry on the bridge host as a
 * service. That registry holds a stub Bullet container, so the methods can reach its session, its
 * BulletContext and its event observer. The host network dependency is registered in DependencyHub
 * for x.getAPIParams and removed in tearDown. In the replies, code 1 means success and -3 means
 * the parameters were refused.
 */
package com.bytedance.sdk.xbridge.cn.methods2

import android.app.Activity
import android.os.Looper
import android.util.Log
import android.webkit.WebView
import com.bytedance.ies.bullet.base.context.BulletContext
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.core.kit.bridge.BridgeEvent
import com.bytedance.sdk.xbridge.cn.network.ApiParamsMethod
import com.bytedance.sdk.xbridge.cn.platform.web.WebBridgeContainer
import com.bytedance.sdk.xbridge.cn.platform.web.WebProtocol
import com.bytedance.sdk.xbridge.cn.registry.core.BaseBridgeHost
import com.bytedance.sdk.xbridge.cn.report.ReportLogMethod
import com.bytedance.sdk.xbridge.cn.runtime.depend.DependencyHub
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostNetworkDepend
import com.bytedance.xbridge.cn.gen.xbridge3_Creator_sendCustomPerfMetric
import com.quatetix.xiaohe.app_doctor.annie.depend.RetrofitDepend
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * x.batchEvents, x.getAPIParams, x.reportALog and sendCustomPerfMetric as a page in a Bullet container calls them.
 */
@RunWith(RobolectricTestRunner::class)
class BridgeRestMethodsTest {
    /**
     * Every addEventObserver call the stub receives, kept as action, method names and params in
     * call order.
     */
    private val observed = mutableListOf<Triple<String, List<String>, List<JSONObject>>>()
    private lateinit var webView: WebView

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        webView = WebView(activity)
        val registry = ContextRegistry().apply {
            registerStrong(IBulletContainer::class.java, object : IBulletContainer {
                override fun getSessionId() = "session-1"
                override fun onEvent(event: BridgeEvent) {}
                // The bid given here is the one the performance report is expected to carry.
                override fun getBulletContext() = BulletContext("doctor_bid")
                override fun addEventObserver(action: String, methodNames: List<String>, params: List<JSONObject>) {
                    observed.add(Triple(action, methodNames, params))
                }
            })
        }
        WebBridgeContainer(activity, "page-1", webView, "host").apply {
            listOf(BatchEventsMethodImpl(), ApiParamsMethod(), ReportLogMethod(), xbridge3_Creator_sendCustomPerfMetric.create())
                .forEach { registerMethod(it) }
            registerProtocols(WebProtocol())
            (getBridgeHost() as BaseBridgeHost).registerService(ContextRegistry::class.java, registry)
        }
        DependencyHub.register(IHostNetworkDepend::class.java, RetrofitDepend())
    }

    @After
    fun tearDown() {
        DependencyHub.unregister(IHostNetworkDepend::class.java)
    }

    /**
     * Wraps the method name and params in a message with a callback id. The reply is the argument
     * of _handleMessageFromApp(...), and its __params hold code and data. For example, a script
     * ending in _handleMessageFromApp({"__params":{"code":1}}) yields {"code":1}.
     */
    private fun call(func: String, params: JSONObject): JSONObject {
        val page = shadowOf(webView).getJavascriptInterface(WebProtocol.JS_OBJECT) as WebProtocol
        page._invokeMethod(JSONObject().put("__callback_id", "1").put("func", func).put("params", params).toString())
        // The reply reaches the WebView through a posted task, so the looper must be drained
        // before the last evaluated script is read.
        shadowOf(Looper.getMainLooper()).idle()
        return JSONObject(shadowOf(webView).lastEvaluatedJavascript.substringAfter("_handleMessageFromApp(").removeSuffix(")"))
            .getJSONObject("__params")
    }

    @Test
    fun batchEventsAreHandedToTheContainerAndBadListsRefused() {
        val item = JSONObject().put("methodName", "x.reportAppLog").put("params", JSONObject().put("eventName", "page_closed"))
        val answer = call("x.batchEvents", JSONObject().put("actionType", "closed").put("actionList", JSONArray().put(item)))
        assertEquals(1, answer.getInt("code"))
        val (action, names, params) = observed.single()
        assertEquals("closed", action)
        assertEquals(listOf("x.reportAppLog"), names)
        assertEquals("page_closed", params.single().getString("eventName"))

        // A batch whose only item has an empty method name is refused, and so is an empty list.
        // Neither reaches the container, which is why observed still holds one entry.
        val unnamed = JSONObject().put("methodName", "").put("params", JSONObject())
        assertEquals(-3, call("x.batchEvents", JSONObject().put("actionType", "closed").put("actionList", JSONArray().put(unnamed))).getInt("code"))
        assertEquals(-3, call("x.batchEvents", JSONObject().put("actionType", "closed").put("actionList", JSONArray())).getInt("code"))
        assertEquals(1, observed.size)
    }

    @Test
    fun apiParamsAreTheHostNetworksCommonParams() {
        val answer = call("x.getAPIParams", JSONObject())
        assertEquals(1, answer.getInt("code"))
        assertEquals("android", answer.getJSONObject("data").getJSONObject("apiParams").getString("device_platform"))
    }

    @Test
    fun logLinesGoToTheAppLogAndIllegalLevelsAreRefused() {
        val answer = call("x.reportALog", JSONObject().put("level", "warn").put("tag", "consult").put("message", "slow answer")
            .put("codePosition", JSONObject().put("file", "chat.js").put("function", "send").put("line", 12.7)))
        assertEquals(1, answer.getInt("code"))
        val line = ShadowLog.getLogsForTag("consult").single()
        assertEquals(Log.WARN, line.type)
        assertEquals("[chat.js:send:12] slow answer", line.msg)

        // An unknown level is refused, and so is a call without a message.
        assertEquals(-3, call("x.reportALog", JSONObject().put("level", "loud").put("tag", "consult").put("message", "m")).getInt("code"))
        assertEquals(-3, call("x.reportALog", JSONObject().put("level", "info").put("tag", "consult")).getInt("code"))
    }

    @Test
    fun customPerfMetricReportsTheContainersContextToTheReliabilityMonitor() {
        val answer = call("sendCustomPerfMetric", JSONObject().put("name", "first_screen").put("value", 420))
        assertEquals(1, answer.getInt("code"))
        // The report is logged under the tag ApmAgent. Everything after the first space is JSON,
        // whose bid comes from the container's BulletContext and whose stage is update.
        val log = ShadowLog.getLogsForTag("ApmAgent").single().msg
        assertTrue(log, log.startsWith("bdx_monitor_reliability "))
        val reported = JSONObject(log.substringAfter(' '))
        assertEquals("doctor_bid", reported.getString("bid"))
        assertEquals("update", reported.getString("stage"))
    }
}
