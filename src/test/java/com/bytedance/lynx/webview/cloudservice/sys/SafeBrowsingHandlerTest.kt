/*
 * Drives the safe-browsing path of a Robolectric WebView through TTWebSdk.onWebViewCall, which
 * stands in for the WebView's own calls. A listener registered with SafeBrowsingHelper records
 * each hit and answers through the ValueCallback it is handed. A MockWebServer takes the place of
 * the scan endpoint through the SDK config. loadUrl and shouldOverrideUrlLoading send scan
 * requests, while onPageStarted consults the stored verdict, so the first test waits for that
 * verdict before starting the page.
 */
package com.bytedance.lynx.webview.cloudservice.sys

import android.app.Activity
import android.webkit.ValueCallback
import android.webkit.WebView
import com.bytedance.lynx.webview.TTWebSdk
import com.bytedance.lynx.webview.glue.IWebViewExtension
import com.bytedance.lynx.webview.internal.AppInfo
import com.bytedance.lynx.webview.internal.AppInfoGetter
import com.bytedance.lynx.webview.util.HttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/**
 * A system WebView with a safe-browsing listener: its page loads are checked by the url-scan service, a
 * blocked page's start reaches the listener, and the listener's proceed lets the url through.
 */
@RunWith(RobolectricTestRunner::class)
class SafeBrowsingHandlerTest {
    @Test
    fun blockedUrlReachesTheListenerUntilTheUserProceeds() {
        val webView = WebView(Robolectric.buildActivity(Activity::class.java).setup().get())
        val hits = mutableListOf<SafeBrowsingResult>()
        // Empty at first, so the first hit is answered without proceeding; it is set to the
        // proceed value later and read at each hit, not captured once.
        var answer = ""
        SafeBrowsingHelper.addListener(webView, object : IWebViewExtension.TTSafeBrowsingListener {
            override fun onSDKSafeBrowsingHit(webView: WebView, url: String, result: SafeBrowsingResult, action: ValueCallback<String>) {
                hits.add(result)
                action.onReceiveValue(answer)
            }

            // Urls containing skip=1 are exempt, so the first loadUrl below must send no scan
            // request.
            override fun shouldSkipCheck(webView: WebView, url: String) = url.contains("skip=1")
        })
        TTWebSdk.setAppInfoGetter(object : AppInfoGetter {
            override fun getAppInfo() = AppInfo().apply { appId = "1128"; deviceId = "42" }
            override fun getMinimumAppInfo() = getAppInfo()
        })
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("""{"code":0,"message":"ok","data":{"label":"black","score":90}}"""))
            // Points the SDK's scan endpoint at the mock server, so every scan request lands
            // there.
            HttpClient.getSdkConfig().safeBrowsingUrl = server.url("/scc_sdk/url_scan_v2").toString()
            val bad = "https://phish.example/login"

            TTWebSdk.onWebViewCall(webView, "loadUrl", webView, "https://phish.example/login?skip=1")
            TTWebSdk.onWebViewCall(webView, "loadUrl", webView, bad)
            // takeRequest waits up to 5 seconds and returns null if nothing came, which the !!
            // turns into a failure.
            val asked = server.takeRequest(5, TimeUnit.SECONDS)!!
            assertEquals(bad, JSONObject(asked.body.readUtf8()).getString("url"))
            // Exactly one request means the skip=1 load was filtered out by shouldSkipCheck and
            // only the blocked url was scanned.
            assertEquals(1, server.requestCount)
            val checker = SafeBrowsingHelper.getUtils()
            val deadline = System.currentTimeMillis() + 5000
            // The server has seen the request, but its verdict may not be stored yet; polling
            // queryResult every 20 ms for up to 5 seconds keeps onPageStarted from running before
            // it is.
            while (!checker.queryResult(bad, checker.createResult()) && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
            }

            // The first start of the blocked url reaches the listener once, and its empty answer
            // does not let the url through.
            TTWebSdk.onWebViewCall(webView, "onPageStarted", webView, bad)
            assertEquals("black", hits.single().label)
            assertTrue(hits.single().shouldBlock)
            answer = "safebrowsing_proceed"
            // With the proceed answer, this start still reaches the listener, and the next start
            // of the same url passes without a hit, so the count stays at 2.
            TTWebSdk.onWebViewCall(webView, "onPageStarted", webView, bad)
            TTWebSdk.onWebViewCall(webView, "onPageStarted", webView, bad)
            assertEquals(2, hits.size)
            // A url that was never scanned produces no hit.
            TTWebSdk.onWebViewCall(webView, "onPageStarted", webView, "https://clinic.example/")
            assertEquals(2, hits.size)
        }
    }

    @Test
    fun aRedirectTargetGivenAsTextIsChecked() {
        val webView = WebView(Robolectric.buildActivity(Activity::class.java).setup().get())
        SafeBrowsingHelper.addListener(webView, object : IWebViewExtension.TTSafeBrowsingListener {
            override fun onSDKSafeBrowsingHit(webView: WebView, url: String, result: SafeBrowsingResult, action: ValueCallback<String>) {}

            override fun shouldSkipCheck(webView: WebView, url: String) = false
        })
        TTWebSdk.setAppInfoGetter(object : AppInfoGetter {
            override fun getAppInfo() = AppInfo().apply { appId = "1128"; deviceId = "42" }
            override fun getMinimumAppInfo() = getAppInfo()
        })
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("""{"code":0,"message":"ok","data":{"label":"white","score":0}}"""))
            HttpClient.getSdkConfig().safeBrowsingUrl = server.url("/scc_sdk/url_scan_v2").toString()
            val target = "https://redirect.example/next"

            // The redirect target is passed as a plain String, and the assertion expects it to be
            // the url in the scan request body.
            TTWebSdk.onWebViewCall(webView, "shouldOverrideUrlLoading", webView, target)
            val asked = server.takeRequest(5, TimeUnit.SECONDS)!!
            assertEquals(target, JSONObject(asked.body.readUtf8()).getString("url"))
        }
    }
}
