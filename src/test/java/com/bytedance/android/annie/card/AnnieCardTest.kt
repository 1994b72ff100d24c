/*
 * Builds cards with Annie.createCard from sslocal schemas and checks which page their hybrid view
 * loads. A web schema loads its url parameter. A Lynx schema that falls back loads its
 * fallback_url. After a failed load, the error page's retry reloads the original url. Every test
 * starts with Annie.init and a fresh activity.
 */
package com.bytedance.android.annie.card

import android.app.Activity
import android.net.Uri
import android.view.View
import android.webkit.WebView
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.R
import com.bytedance.android.annie.api.callback.HybridCallbackAdapter
import com.bytedance.android.annie.card.web.securewebview.SecureWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AnnieCardTest {
    private lateinit var activity: Activity

    @Before
    fun start() {
        Annie.init(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun schema(host: String, vararg query: Pair<String, String>): Uri =
        Uri.parse("sslocal://$host").buildUpon().apply { query.forEach { appendQueryParameter(it.first, it.second) } }.build()

    @Test
    fun cardFromSchemaLoadsItsPageInTheWebComponent() {
        val page = "https://pages.example/live/card.html?room=7"
        val card = Annie.createCard(activity, schema("webcast_webview", "url" to page), null, null) as AnnieCardView
        // A web card starts loading only when load is called.
        card.load(null, null)
        ShadowLooper.idleMainLooper()

        val webView = card.hybridView as SecureWebView
        // The web view sits directly inside the card.
        assertEquals(card, webView.parent)
        // The page's own query ("room=7") survives the round trip through the encoded schema.
        assertEquals(page, shadowOf(webView as WebView).lastLoadedUrl)
    }

    @Test
    fun lynxCardWithoutLynxComponentFallsBackToItsFallbackUrl() {
        val fallback = "https://pages.example/live/fallback.html"
        val events = mutableListOf<String>()
        val callback = object : HybridCallbackAdapter() {
            override fun onSchemeFallback(scheme: String, fallbackUrl: String, useInternalProcess: Boolean) {
                events.add("fallback $scheme")
            }
        }
        // Here no load call is made: creating the card is enough to trigger the fallback. The
        // callback receives the fallback URL as its scheme argument.
        val card = Annie.createCard(activity, schema("webcast_lynxview", "url" to "https://pages.example/live/card.js", "fallback_url" to fallback), callback, null) as AnnieCardView
        ShadowLooper.idleMainLooper()

        // The collected events are the failure message, so a miss shows what did arrive.
        assertTrue(events.toString(), events.contains("fallback $fallback"))
        assertEquals(fallback, shadowOf(card.hybridView as WebView).lastLoadedUrl)
    }

    @Test
    fun failedLoadShowsTheThemedErrorPageWhoseRetryReloads() {
        val page = "https://pages.example/live/broken.html"
        val card = Annie.createCard(activity, schema("webcast_webview", "url" to page, "error_page_theme" to "dark"), null, null) as AnnieCardView
        card.load(null, null)
        ShadowLooper.idleMainLooper()
        val webView = card.hybridView as WebView
        // The failure is simulated with WebViewClient's host-lookup error code -2 for the page
        // URL.
        shadowOf(webView).webViewClient.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", page)
        ShadowLooper.idleMainLooper()

        val retry = card.findViewById<View>(R.id.fail_action)
        assertNotNull(retry)
        // Loading about:blank first means the final check can only pass if the retry loads the
        // page again.
        webView.loadUrl("about:blank")
        retry.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
    }
}
