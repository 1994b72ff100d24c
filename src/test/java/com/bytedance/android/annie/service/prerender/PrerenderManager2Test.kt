/*
 * Follows a prerender from Annie.prerender into PrerenderManager2's cache. A WebViewListener
 * registered for "host" captures the WebView that the prerender creates. The card is cached only
 * after its page reports finished, and at that point the reporter has received one event, named
 * after the schema. fetchCard then hands the card out and drops it from the cache. The @After step
 * puts back WebViewListenerImpl.
 */
package com.bytedance.android.annie.service.prerender

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.bridge.method.abs.PrerenderParamModel
import com.bytedance.android.annie.service.ServiceCenter
import com.bytedance.android.annie.service.webview.WebViewListener
import com.bytedance.android.annie.service.webview.WebViewListenerImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PrerenderManager2Test {
    @After
    fun restore() {
        ServiceCenter.register(WebViewListener::class.java, WebViewListenerImpl(), "host")
    }

    @Test
    fun prerenderedCardIsCachedWhenItsPageFinishesAndHandedOutOnce() {
        Annie.init(RuntimeEnvironment.getApplication())
        val webViews = mutableListOf<WebView>()
        // This listener replaces the host one, so every WebView that becomes ready during the test
        // is recorded.
        ServiceCenter.register(WebViewListener::class.java, object : WebViewListener {
            override fun onWebViewReady(webView: WebView) {
                webViews.add(webView)
            }
        }, "host")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = "https://pages.example/live/prerender.html"
        // The cache key goes into the schema as prerender_cache_key, and lookups below use the
        // full schema string together with "webcast".
        val schema = Uri.parse("sslocal://webcast_webview").buildUpon()
            .appendQueryParameter("url", page).appendQueryParameter("prerender_cache_key", "k1").build().toString()
        val reported = mutableListOf<String>()
        // Both report methods record only the event name, so the list shows the names in order
        // whichever method is called.
        val reporter = object : PrerenderReporter {
            override fun reportEvent(eventName: String) { reported.add(eventName) }
            override fun reportEventWithKey(eventKey: String, eventName: String) { reported.add(eventName) }
        }

        Annie.prerender(activity, schema, "webcast", 10, PrerenderParamModel.Strategy.Immediately, reporter)
        ShadowLooper.idleMainLooper()
        // After idling, the page is loading but not yet finished, so nothing is cached.
        assertFalse(PrerenderManager2.isCached(schema, "webcast"))
        // single fails if the prerender made no WebView or more than one.
        val webView = webViews.single()
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
        // Calling the client's onPageFinished directly completes the load in place of a real page.
        shadowOf(webView).webViewClient.onPageFinished(webView, page)

        assertTrue(PrerenderManager2.isCached(schema, "webcast"))
        // Exactly one event was reported, and its name is the schema itself.
        assertEquals(listOf(schema), reported)
        // The fetched card wraps the very WebView that was prerendered.
        val card = PrerenderManager2.fetchCard(activity, schema, "webcast")!!
        assertSame(webView, card.hybridView)
        // Fetching takes the entry out, so the card is handed out only once.
        assertFalse(PrerenderManager2.isCached(schema, "webcast"))
    }
}
