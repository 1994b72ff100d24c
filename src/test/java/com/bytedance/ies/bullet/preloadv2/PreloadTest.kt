/*
 * Registers a context provider under the container id "preload-page" holding an IBulletContainer
 * with bid "doctor". It then builds a WebBridgeContainer with that id and the preloadResource and
 * clearPreloadCache methods from their Creators. A preload of one template and one high-priority
 * external script fills both cache entries. Clearing with highPriority false then drops the
 * template and keeps the script. tearDown removes the provider and empties both cache pools.
 */
package com.bytedance.ies.bullet.preloadv2

import android.app.Activity
import android.webkit.WebView
import com.bytedance.ies.bullet.base.context.BulletContext
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.kit.bridge.BridgeEvent
import com.bytedance.ies.bullet.preloadv2.cache.TemplateItem
import com.bytedance.ies.bullet.service.context.ContextProviderRegistry
import com.bytedance.sdk.xbridge.cn.platform.web.WebBridgeContainer
import com.bytedance.sdk.xbridge.cn.platform.web.WebProtocol
import com.bytedance.xbridge.cn.gen.xbridge3_Creator_bullet_clearPreloadCache
import com.bytedance.xbridge.cn.gen.xbridge3_Creator_bullet_preloadResource
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * bullet.preloadResource as a page of a Bullet container calls it: the config's resources are fetched
 * into the preload caches; bullet.clearPreloadCache without highPriority empties
 * the normal pool only.
 */
@RunWith(RobolectricTestRunner::class)
class PreloadTest {
    private val server = MockWebServer()

    @After
    fun tearDown() {
        // Removes the provider this test registers, so a later test does not find its container.
        ContextProviderRegistry.removeProvider("preload-page")
        PreloadManager.clearPreloadCache(true, true, "test")
        server.shutdown()
    }

    @Test
    fun preloadFillsCachesAndClearKeepsHighPriority() {
        // Answers by path, so the order of the two preload requests does not matter. Any other
        // path gets 404.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/card/template.js" -> MockResponse().setBody("lynx template")
                "/js/runtime.js" -> MockResponse().setBody("runtime")
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        val template = server.url("/card/template.js").toString()
        val script = server.url("/js/runtime.js").toString()

        // Registered under the same id given to the WebBridgeContainer below, so methods of that
        // container find this container and its BulletContext.
        ContextProviderRegistry.getProvider("preload-page").registerStrong(IBulletContainer::class.java, object : IBulletContainer {
            override fun getSessionId() = "s1"
            override fun onEvent(event: BridgeEvent) {}
            override fun getBulletContext() = BulletContext("doctor")
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = WebView(activity)
        WebBridgeContainer(activity, "preload-page", webView, "host").apply {
            registerMethod(xbridge3_Creator_bullet_preloadResource.create())
            registerMethod(xbridge3_Creator_bullet_clearPreloadCache.create())
            registerProtocols(WebProtocol())
        }
        val page = shadowOf(webView).getJavascriptInterface(WebProtocol.JS_OBJECT) as WebProtocol
        // The template entry is a plain URL. The externalJs entry is an object that marks the
        // script highPriority.
        val config = JSONObject().put("template", JSONArray().put(template))
            .put("externalJs", JSONArray().put(JSONObject().put("url", script).put("highPriority", true)))
        page._invokeMethod(JSONObject().put("__callback_id", "1").put("func", "bullet.preloadResource")
            .put("params", JSONObject().put("config", config)).toString())

        // Both entries are filled asynchronously. This polls up to about five seconds for both.
        for (i in 0 until 250) {
            if (PreloadManager.getCache(template) != null && PreloadManager.getCache(script) != null) break
            Thread.sleep(20)
        }
        assertEquals("lynx template", String((PreloadManager.getCache(template) as TemplateItem).data!!))
        assertEquals("runtime", String((PreloadManager.getCache(script) as TemplateItem).data!!))

        page._invokeMethod(JSONObject().put("__callback_id", "2").put("func", "bullet.clearPreloadCache")
            .put("params", JSONObject().put("highPriority", false)).toString())
        // Waits for the reply to id "2" before checking the cache. The ?. covers a view that has
        // evaluated nothing yet.
        for (i in 0 until 250) {
            ShadowLooper.idleMainLooper()
            if (shadowOf(webView).lastEvaluatedJavascript?.contains("\"__callback_id\":\"2\"") == true) break
            Thread.sleep(20)
        }
        // The template was in the normal pool and is dropped. The high-priority script is kept.
        assertNull(PreloadManager.getCache(template))
        assertNotNull(PreloadManager.getCache(script))
    }
}
