/*
 * Wires a recording PiaClient into a web view made by WebKitManager with PiaExtension registered,
 * then plays page events through Robolectric's shadow WebViewClient. The factory has to be
 * registered before createWebView, because the client receives the view and the config during
 * creation; tearDown clears it. events keeps the order of calls the client receives, so the
 * assertions check both which callbacks fired and their sequence. The last part checks which
 * subresource requests the client answers.
 */
package com.bytedance.lynx.hybrid.webkit.pia

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.bytedance.hybrid.init.HybridKitServiceWebInitializer
import com.bytedance.hybrid.webkit.WebKitManager
import com.bytedance.lynx.hybrid.param.HybridContext
import com.bytedance.lynx.hybrid.param.HybridSchemaParam
import com.bytedance.lynx.hybrid.webkit.WebKitInitParams
import com.bytedance.lynx.hybrid.webkit.WebKitView
import com.bytedance.lynx.service.config.HostConfig
import com.bytedance.pia.core.api.a.a_2 as PiaClient
import com.bytedance.pia.core.api.b.b_2 as PiaClientFactory
import com.bytedance.pia.core.api.resource.a_2 as ResourceRequest
import com.bytedance.pia.core.api.resource.b_2 as ResourceResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A web page that asks for the PIA extension: the PIA client of the page is made with the container's
 * context, follows the page's loads and navigations, and answers the requests it serves.
 */
@RunWith(RobolectricTestRunner::class)
class PiaExtensionTest {
    private val events = mutableListOf<String>()
    /**
     * The config the factory is called with, checked to be a PiaResourceConfig.
     */
    private var config: Any? = null

    /**
     * Its overrides record calls into events and keep the view they are given. The Uri overload
     * claims only paths ending in .pia.js, which is why main.pia.js is answered and app.css gets
     * null.
     */
    private val client = object : PiaClient {
        var view: View? = null
        override fun a(view: View) { this.view = view }
        override fun a(bridge: com.bytedance.pia.core.api.bridge.a_2?) {}
        override fun a(url: String) { events += "load $url" }
        override fun a() { events += "destroy" }
        override fun b(url: String) { events += "navigate $url" }
        override fun c(pageStartedUrl: String) { events += "started $pageStartedUrl" }
        override fun d(pageFinishedUrl: String) { events += "finished $pageFinishedUrl" }
        override fun a(errorCode: Int, description: String) { events += "error $errorCode" }
        override fun a(url: Uri): Boolean = url.path!!.endsWith(".pia.js")
        // Any request handed here gets the same JavaScript body render() in utf-8; the
        // two-argument overload returns the response unchanged.
        override fun a(request: ResourceRequest): ResourceResponse? = object : ResourceResponse {
            override fun a() = "application/javascript"
            override fun b() = "utf-8"
            override fun c() = "render()".byteInputStream()
        }
        override fun a(request: ResourceRequest, response: ResourceResponse?): ResourceResponse? = response
    }

    @After
    fun tearDown() {
        // Clears the registered factory so later tests do not get this client.
        PiaClientFactory.register(null)
    }

    @Test
    fun piaClientFollowsThePageAndServesItsWorker() {
        PiaClientFactory.register(object : PiaClientFactory() {
            override fun a(moduleName: String, config: Any): PiaClient {
                this@PiaExtensionTest.config = config
                return client
            }
        })
        val app = RuntimeEnvironment.getApplication()
        HybridKitServiceWebInitializer.hostProvider = HostConfig(
            app, "http://localhost", "doctor-key", "offline", "cn", "1128", "2.3.0", "device-7", true, channel = "test"
        )
        HybridKitServiceWebInitializer.initialize()
        val url = "http://localhost:8080/doctor/pia.html"
        // Registers PiaExtension for the view with an empty setup block.
        val params = WebKitInitParams(null).apply { addWebxInitializer(PiaExtension::class.java) {} }
        val view = WebKitManager.createWebView(HybridSchemaParam(url = url), HybridContext().apply { kitConfig = params },
            app, null) as WebKitView
        assertSame(view, client.view)
        assertTrue(config is PiaResourceConfig)

        view.load()
        val shadow = shadowOf(view as WebView)
        assertEquals(url, shadow.lastLoadedUrl)
        shadow.webViewClient.onPageStarted(view, url, null)
        // Starting the page is expected to evaluate script that begins with window.__globalProps=.
        assertTrue(shadow.lastEvaluatedJavascript.startsWith("window.__globalProps="))
        shadow.webViewClient.onPageFinished(view, url)
        // Only load, started and finished appear, in that order; a plain load records no navigate
        // or error event.
        assertEquals(listOf("load $url", "started $url", "finished $url"), events)

        val worker = shadow.webViewClient.shouldInterceptRequest(view, request("http://localhost:8080/doctor/main.pia.js"))!!
        assertEquals("render()", worker.data.reader().readText())
        assertNull(shadow.webViewClient.shouldInterceptRequest(view, request("http://localhost:8080/doctor/app.css")))

        view.destroy()
        assertEquals("destroy", events.last())
    }

    /**
     * A bare GET subresource request with no headers, enough to drive shouldInterceptRequest.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
