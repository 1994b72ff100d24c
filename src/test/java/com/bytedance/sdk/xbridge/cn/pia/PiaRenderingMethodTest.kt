/*
 * Registers a PiaRequestService stub that records the url, module name and context "patient" value
 * it is asked for, and resolves at once with a fixed result. The page's call goes through the
 * WebProtocol interface, and the reply is cut from the last evaluated script. tearDown registers
 * null, so later tests do not see the stub.
 */
package com.bytedance.sdk.xbridge.cn.pia

import android.app.Activity
import android.webkit.WebView
import com.bytedance.pia.core.api.bridge.PiaMethod
import com.bytedance.pia.core.api.services.PiaRequestService
import com.bytedance.pia.core.api.utils.Consumer
import com.bytedance.pia.core.api.utils.Disposable
import com.bytedance.sdk.xbridge.cn.platform.web.WebBridgeContainer
import com.bytedance.sdk.xbridge.cn.platform.web.WebProtocol
import com.bytedance.xbridge.cn.gen.xbridge3_Creator_pia_rendering_execute
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * pia.rendering.execute as a page sends it: the PIA core renders the page's url with its context, and the
 * result comes back to the page; without a url the call fails.
 */
@RunWith(RobolectricTestRunner::class)
class PiaRenderingMethodTest {
    /**
     * The stub's arguments in order: url, module name, then the patient value from the params map.
     */
    private val asked = mutableListOf<Any?>()

    @After
    fun tearDown() {
        PiaRequestService.register(null)
    }

    @Test
    fun pageRenderingRequestIsAnsweredByThePiaCore() {
        PiaRequestService.register(object : PiaRequestService() {
            override fun request(url: String, moduleName: String, sessionKey: Any, params: Map<String, *>,
                                 resolve: Consumer<Map<String, Any>>, reject: Consumer<PiaMethod.Error>): Disposable? {
                asked.addAll(listOf(url, moduleName, params["patient"]))
                resolve.accept(mapOf("html" to "<p>Li</p>"))
                // No Disposable is handed back, because the request has already been resolved.
                return null
            }
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = WebView(activity)
        WebBridgeContainer(activity, "c", webView, "host").apply {
            registerMethod(xbridge3_Creator_pia_rendering_execute.create())
            registerProtocols(WebProtocol())
        }
        val page = shadowOf(webView).getJavascriptInterface(WebProtocol.JS_OBJECT) as WebProtocol
        fun call(id: String, params: JSONObject): JSONObject {
            page._invokeMethod(JSONObject().put("__callback_id", id).put("func", "pia.rendering.execute")
                .put("params", params).toString())
            // The reply to the page is posted, so the main looper is drained before reading it.
            ShadowLooper.idleMainLooper()
            val reply = shadowOf(webView).lastEvaluatedJavascript
            return JSONObject(reply.substringAfter("_handleMessageFromApp(").removeSuffix(")")).getJSONObject("__params")
        }

        val answer = call("1", JSONObject().put("url", "https://doctor.local/render.pia.js")
            .put("context", JSONObject().put("patient", "7")))
        assertEquals(1, answer.getInt("code"))
        assertEquals("<p>Li</p>", answer.getJSONObject("data").getJSONObject("result").getString("html"))
        // The page sent no module name, yet the service is asked with default_bid. The page's
        // context arrives as the params map.
        assertEquals(listOf("https://doctor.local/render.pia.js", "default_bid", "7"), asked)

        // A call without a url gets -3, and the service is not asked again.
        assertEquals(-3, call("2", JSONObject()).getInt("code"))
    }
}
