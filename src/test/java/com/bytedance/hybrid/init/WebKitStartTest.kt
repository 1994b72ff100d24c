/*
 * Sets the host config on HybridKitServiceWebInitializer, initializes it, and then checks a view
 * made by WebKitManager through Robolectric's WebView shadow. createWebView returns null unless
 * the HybridContext carries a kitConfig. When a page starts, the view's client evaluates a script
 * assigning window.__globalProps, which holds the host's app id and the context's container id. A
 * later props update stores the new key in the same WebKitInitParams and evaluates a
 * globalPropsUpdated event script on the view.
 */
package com.bytedance.hybrid.init

import android.webkit.WebView
import com.bytedance.hybrid.webkit.WebKitManager
import com.bytedance.lynx.hybrid.param.HybridContext
import com.bytedance.lynx.hybrid.param.HybridSchemaParam
import com.bytedance.lynx.hybrid.webkit.WebKitInitParams
import com.bytedance.lynx.hybrid.webkit.WebKitView
import com.bytedance.lynx.hybrid.webkit.registry.ProviderRegistry
import com.bytedance.lynx.service.config.HostConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The web kit started from the host's config as the service initializer starts it; a page's view made
 * through the kit loads the schema's url and gets the host's base info as its global props.
 */
@RunWith(RobolectricTestRunner::class)
class WebKitStartTest {

    @Test
    fun kitStartsAndLoadsPageWithGlobalProps() {
        val app = RuntimeEnvironment.getApplication()
        // Set before initialize. The sixth value, 1128, is the app id that later appears in the
        // injected props.
        HybridKitServiceWebInitializer.hostProvider = HostConfig(
            app, "http://localhost", "doctor-key", "offline", "cn", "1128", "2.3.0", "device-7", true, channel = "test"
        )
        HybridKitServiceWebInitializer.initialize()
        assertTrue(WebKitManager.isInited)

        val url = "http://localhost:8080/doctor/page.html?id=3"
        // With a context that has no kitConfig, no view is made.
        assertNull(WebKitManager.createWebView(HybridSchemaParam(url), HybridContext(), app, null))

        val params = WebKitInitParams(null)
        val hybridContext = HybridContext().apply { bid = "doctor"; kitConfig = params }
        val view = WebKitManager.createWebView(HybridSchemaParam(url = url), hybridContext, app, null) as WebKitView
        // load sends the schema's url to the WebView, and the shadow records it as lastLoadedUrl.
        view.load()
        val shadow = shadowOf(view as WebView)
        assertEquals(url, shadow.lastLoadedUrl)

        // The shadow does not load pages, so the test calls onPageStarted itself to trigger the
        // props script.
        shadow.webViewClient.onPageStarted(view, url, null)
        val script = shadow.lastEvaluatedJavascript
        assertTrue(script, script.startsWith("window.__globalProps=") && script.contains("\"appId\":\"1128\"") &&
            script.contains("\"containerID\":\"${hybridContext.containerId}\""))

        // The update is checked on both sides below: theme lands in the kitConfig params, and the
        // view evaluates a globalPropsUpdated event.
        ProviderRegistry().propsUpdater.updateGlobalProps(view, mapOf("theme" to "dark"))
        assertEquals("dark", params.globalProps["theme"])
        assertTrue(shadow.lastEvaluatedJavascript.contains("\"__event_id\":\"globalPropsUpdated\""))
    }

}
