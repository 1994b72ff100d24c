/*
 * Runs the tools PrefetchManager end to end against a local MockWebServer that answers one request
 * with {"queue":7}. A prefetch config for the business "queue" is registered with bullet's
 * PrefetchManager, and a page URL names that business, so prefetchPage sends the configured
 * request before any page exists. The page side is a WebView with a WebBridgeContainer, whose
 * x.request call asks for the prefetched result. Its reply, read from the last script the WebView
 * evaluated, must carry the prefetched body, and the server must have seen only one request.
 */
package com.bytedance.ies.tools.prefetch.manager

import android.app.Activity
import android.webkit.WebView
import com.bytedance.ies.bullet.prefetchv2.PrefetchManager as BulletPrefetch
import com.bytedance.sdk.xbridge.cn.network.RequestHandler
import com.bytedance.sdk.xbridge.cn.platform.web.WebBridgeContainer
import com.bytedance.sdk.xbridge.cn.platform.web.WebProtocol
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The tools prefetcher as a page's host runs it: the page's configured API requests go out ahead of
 * the page, and the page's own request is answered from what came back.
 */
@RunWith(RobolectricTestRunner::class)
class PrefetchManagerTest {
    /**
     * Each test instance gets its own server, and tearDown shuts it down after the run.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun pageRequestsArePrefetchedAndServedToThePage() {
        server.start()
        // Only one response is queued, so this body can answer only one request.
        server.enqueue(MockResponse().setBody("{\"queue\":7}"))
        val api = server.url("/api/queue").toString()
        BulletPrefetch.registerConfig("queue", JSONObject().put("requests", JSONArray().put(JSONObject().put("url", api))))
        // enable_prefetch=1 and prefetch_business=queue in the query tie this page to the config
        // registered just above.
        val pageUrl = "https://doctor.local/queue?enable_prefetch=1&prefetch_business=queue"

        val prefetcher = PrefetchManager()
        prefetcher.prefetchPage(pageUrl)
        // Waits up to five seconds for the prefetch to reach the server; a null here means nothing
        // was sent.
        assertEquals("/api/queue", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        val process = prefetcher.getProcesses(pageUrl)!!.single()
        // The response is handled off the test thread, so the process state is polled up to 250
        // times, 20 ms apart, for about five seconds.
        for (i in 0 until 250) {
            if (process.state != null) break
            Thread.sleep(20)
        }
        assertEquals("success", process.state!!.status)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = WebView(activity)
        // The container's name and host strings are passed as they are; what matters is that
        // x.request and the web protocol are bound to this WebView.
        WebBridgeContainer(activity, "c", webView, "host").apply {
            registerMethod(RequestHandler())
            registerProtocols(WebProtocol())
        }
        val page = shadowOf(webView).getJavascriptInterface(WebProtocol.JS_OBJECT) as WebProtocol
        // Asks for the same URL with usePrefetch set, under callback id 1, the way the page's
        // script would.
        page._invokeMethod(JSONObject().put("__callback_id", "1").put("func", "x.request")
            .put("params", JSONObject().put("url", api).put("method", "GET").put("usePrefetch", true)).toString())
        var reply: String? = null
        // The reply is posted to the main looper, so the loop idles the looper and looks for the
        // message carrying callback id 1, again for about five seconds.
        for (i in 0 until 250) {
            ShadowLooper.idleMainLooper()
            reply = shadowOf(webView).lastEvaluatedJavascript?.takeIf { it.contains("\"__callback_id\":\"1\"") }
            if (reply != null) break
            Thread.sleep(20)
        }
        // The evaluated script wraps the JSON in a _handleMessageFromApp call, which is stripped
        // off before parsing.
        val data = JSONObject(reply!!.substringAfter("_handleMessageFromApp(").removeSuffix(")"))
            .getJSONObject("__params").getJSONObject("data")
        assertEquals(1, data.getInt("prefetchStatus"))
        assertEquals(7, data.getJSONObject("response").getInt("queue"))
        // A total of one request shows the page's call was answered from the prefetched result and
        // not sent again.
        assertEquals(1, server.requestCount)
    }
}
