/*
 * Registers a host network dependency whose createRetrofit throws, so x.request must send its call
 * without it, while its getAPIParams supplies aid 1128. The test sends the call through the
 * WebProtocol interface, then checks the request the server recorded and the reply given to the
 * page. The server starts when the test instance is created, and tearDown shuts it down and
 * removes the dependency from DependencyHub.
 */
package com.bytedance.sdk.xbridge.cn.network

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import com.bytedance.sdk.xbridge.cn.platform.web.WebBridgeContainer
import com.bytedance.sdk.xbridge.cn.platform.web.WebProtocol
import com.bytedance.sdk.xbridge.cn.runtime.depend.DependencyHub
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostNetworkDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.XIRetrofit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * x.request as a page calls it, against a server on this machine.
 */
@RunWith(RobolectricTestRunner::class)
class RequestHandlerTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own running server.
     */
    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() {
        server.shutdown()
        DependencyHub.unregister(IHostNetworkDepend::class.java)
    }

    @Test
    fun requestGoesOutWithTheHostsCommonParamsAndTheAnswerComesBack() {
        DependencyHub.register(IHostNetworkDepend::class.java, object : IHostNetworkDepend {
            override fun createRetrofit(baseUrl: String, authorize: Boolean): XIRetrofit = throw UnsupportedOperationException()
            override fun getAPIParams(): MutableMap<String, Any> = mutableMapOf("aid" to 1128)
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = WebView(activity)
        WebBridgeContainer(activity, "c", view, "host").apply {
            registerMethod(RequestHandler())
            registerProtocols(WebProtocol())
        }
        server.enqueue(MockResponse().setResponseCode(201).setHeader("X-Trace", "t1").setBody("""{"ok":true,"items":[1,2]}"""))
        // The lowercase method must go out as POST. params land in the query string next to the
        // common aid, header becomes request headers, and body is sent as JSON.
        val call = JSONObject().put("url", server.url("/api/cart").toString()).put("method", "post")
            .put("params", JSONObject().put("page", 2)).put("header", JSONObject().put("X-Token", "abc"))
            .put("body", JSONObject().put("sku", "s-9"))
        val protocol = shadowOf(view).getJavascriptInterface(WebProtocol.JS_OBJECT) as WebProtocol
        protocol._invokeMethod(JSONObject().put("__callback_id", "1").put("func", "x.request").put("params", call).toString())
        shadowOf(Looper.getMainLooper()).idle()

        // The request leaves off the main thread, so this waits up to five seconds; the !! fails
        // the test if nothing arrived.
        val sent = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST", sent.method)
        assertEquals("2", sent.requestUrl!!.queryParameter("page"))
        assertEquals("1128", sent.requestUrl!!.queryParameter("aid"))
        assertEquals("abc", sent.getHeader("X-Token"))
        assertEquals("s-9", JSONObject(sent.body.readUtf8()).getString("sku"))
        // The page's reply is cut from the last evaluated script, in the same way as in the other
        // bridge tests.
        val answer = JSONObject(shadowOf(view).lastEvaluatedJavascript.substringAfter("_handleMessageFromApp(").removeSuffix(")"))
            .getJSONObject("__params")
        assertEquals(1, answer.getInt("code"))
        val data = answer.getJSONObject("data")
        assertEquals(201, data.getInt("httpCode"))
        // The header sent as X-Trace is looked up here as x-trace, so the reply's header names are
        // expected in lower case.
        assertEquals("t1", data.getJSONObject("header").getString("x-trace"))
        // The JSON body comes back parsed as an object, not as a string.
        assertEquals(true, data.getJSONObject("response").getBoolean("ok"))
    }
}
