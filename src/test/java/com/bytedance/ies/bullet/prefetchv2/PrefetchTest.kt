/*
 * Registers a prefetch config for business "clinic", then builds a WebBridgeContainer with the
 * bullet.prefetchV2 method from its Creator and the x.request handler. The page calls
 * bullet.prefetchV2 with a schema naming that business. The declared request must reach the server
 * with its params and headers, and its parsed answer must be stored. A later x.request with
 * usePrefetch for the same URL must be answered from that store, with no second request.
 */
package com.bytedance.ies.bullet.prefetchv2

import android.app.Activity
import android.webkit.WebView
import com.bytedance.sdk.xbridge.cn.network.RequestHandler
import com.bytedance.sdk.xbridge.cn.platform.web.WebBridgeContainer
import com.bytedance.sdk.xbridge.cn.platform.web.WebProtocol
import com.bytedance.xbridge.cn.gen.xbridge3_Creator_bullet_prefetchV2
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * bullet.prefetchV2 as a page calls it: the requests that the page's business declares are sent to
 * the server ahead of the page, and their answers are kept for it.
 */
@RunWith(RobolectricTestRunner::class)
class PrefetchTest {
    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun prefetchSendsThePageDeclaredRequests() {
        server.start()
        // Only one response is queued, so the final request count of 1 shows the x.request never
        // reached the server.
        server.enqueue(MockResponse().setBody("{\"doctor\":\"Li\",\"slots\":3}"))
        val api = server.url("/api/schedule").toString()
        // One request for "clinic": GET params day=mon and header X-Page.
        PrefetchManager.registerConfig(
            "clinic", JSONObject().put(
                "requests", org.json.JSONArray().put(
                    JSONObject().put("url", api).put("params", JSONObject().put("day", "mon"))
                        .put("headers", JSONObject().put("X-Page", "clinic"))
                )
            )
        )

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = WebView(activity)
        WebBridgeContainer(activity, "c", webView, "host").apply {
            // The prefetch method is made from its generated Creator. RequestHandler serves
            // x.request.
            registerMethod(xbridge3_Creator_bullet_prefetchV2.create())
            registerMethod(RequestHandler())
            registerProtocols(WebProtocol())
        }
        val page = shadowOf(webView).getJavascriptInterface(WebProtocol.JS_OBJECT) as WebProtocol
        val schema = "https://doctor.local/clinic?enable_prefetch=1&prefetch_business=clinic"
        // The schema's prefetch_business selects the "clinic" config.
        page._invokeMethod(JSONObject().put("__callback_id", "1").put("func", "bullet.prefetchV2")
            .put("params", JSONObject().put("schema", schema).put("bid", "doctor")).toString())

        val sent = server.takeRequest(5, TimeUnit.SECONDS)!!
        // The GET params are appended to the path as a query.
        assertEquals("/api/schedule?day=mon", sent.path)
        assertEquals("clinic", sent.getHeader("X-Page"))
        var result: PrefetchSessionState? = null
        // The result is stored asynchronously. This polls for up to about five seconds.
        for (i in 0 until 250) {
            result = PrefetchManager.getPrefetchResult(api)
            if (result != null) break
            Thread.sleep(20)
        }
        assertNotNull(result)
        // extras is the parsed JSON body.
        assertEquals("success", result!!.status)
        assertEquals(3, result.extras!!.getInt("slots"))

        // Runs the main looper so that the reply to the prefetchV2 call is evaluated into the
        // view.
        ShadowLooper.idleMainLooper()
        val answer = shadowOf(webView).lastEvaluatedJavascript
        // The reply is passed as the message, so a failure shows it.
        assertTrue(answer, answer.contains("\"code\":1"))

        // The page's own request for the same url is answered from the prefetch, without a second trip.
        page._invokeMethod(JSONObject().put("__callback_id", "2").put("func", "x.request")
            .put("params", JSONObject().put("url", api).put("method", "GET").put("usePrefetch", true)).toString())
        var reply: String? = null
        // lastEvaluatedJavascript can still hold reply 1, so this waits for a script carrying
        // callback id "2".
        for (i in 0 until 250) {
            ShadowLooper.idleMainLooper()
            reply = shadowOf(webView).lastEvaluatedJavascript.takeIf { it.contains("\"__callback_id\":\"2\"") }
            if (reply != null) break
            Thread.sleep(20)
        }
        val data = JSONObject(reply!!.substringAfter("_handleMessageFromApp(").removeSuffix(")"))
            .getJSONObject("__params").getJSONObject("data")
        // prefetchStatus 1 marks the response as served from the prefetch.
        assertEquals(1, data.getInt("prefetchStatus"))
        assertEquals("Li", data.getJSONObject("response").getString("doctor"))
        assertEquals(1, server.requestCount)
    }
}
