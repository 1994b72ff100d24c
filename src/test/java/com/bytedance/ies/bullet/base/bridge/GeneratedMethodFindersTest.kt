/*
 * Drives bridge methods end to end through the web view of the page the app opens, as page script
 * would call them. Each test posts a JSON call to the view's JavaScript interface and reads the
 * reply that the bridge evaluates back into the view. send posts the call, answer pumps the main
 * looper and files every reply by its callback id in the shared answers map, and call runs the two
 * in order. A MockWebServer answers the network requests. tearDown undoes what single tests
 * change: the application held by BulletEnvironment, the preload cache and the host
 * WebViewListener.
 */
package com.bytedance.ies.bullet.base.bridge

import android.content.pm.ShortcutManager
import android.os.Looper
import android.webkit.WebView
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.service.ServiceCenter
import com.bytedance.android.annie.service.prerender.PrerenderManager2
import com.bytedance.android.annie.service.webview.WebViewListener
import com.bytedance.android.annie.service.webview.WebViewListenerImpl
import com.bytedance.ies.bullet.core.BulletEnvironment
import com.bytedance.ies.bullet.kit.web.download.WebDownloadManager
import com.bytedance.ies.bullet.prefetchv2.PrefetchManager
import com.bytedance.ies.bullet.preloadv2.PreloadManager
import com.bytedance.ies.bullet.preloadv2.cache.TemplateItem
import com.bytedance.ies.bullet.service.monitor.perf.PerfRecorder
import com.bytedance.sdk.xbridge.cn.platform.web.WebProtocol
import com.quatetix.xiaohe.app_doctor.ui.AppPages
import io.flutter.plugins.webviewflutter.offline.OfflineServiceManager
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTrace
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The bullet and xbridge3 Creators as a page reaches them in the container that the app opens: it asks the app's
 * bridge service (AnnieKitService) for method finders, which make a method from its Creator on first call; Annie's
 * webcast methods run with the container's page.
 */
@RunWith(RobolectricTestRunner::class)
class GeneratedMethodFindersTest {
    /**
     * Started only by the tests that enqueue responses; tearDown shuts it down in every case.
     */
    private val server = MockWebServer()
    /**
     * Annie is started before the page is opened. let drops what startAnnie returns, so the
     * activity is the one openWeb returns.
     */
    private val activity = AppPages.startAnnie().let { AppPages.openWeb("https://doctor.local/clinic") }
    /**
     * Every call goes into this view and every reply comes out of it.
     */
    private val view = AppPages.webView(activity)

    @After
    fun tearDown() {
        // The web content tests set this to the activity's application.
        BulletEnvironment.getInstance().application = null
        // Empties what the bullet.preload test fills, so a later test starts with no cached
        // template.
        PreloadManager.clearPreloadCache(true, true, "test")
        server.shutdown()
        // Puts back a WebViewListenerImpl under "host", replacing the collecting listener that the
        // prerender test registers.
        ServiceCenter.register(WebViewListener::class.java, WebViewListenerImpl(), "host")
    }

    /**
     * Only posts the call and does not wait. The reply comes back under the same "__callback_id",
     * so ids must differ within a test. If an id is reused, answer returns the earlier reply still
     * held in answers.
     */
    private fun send(func: String, params: JSONObject, id: String) {
        // The bridge object is the JavaScript interface registered on the shadow view under
        // WebProtocol.JS_OBJECT. _invokeMethod takes the JSON string exactly as page script would
        // pass it.
        val page = shadowOf(view).getJavascriptInterface(WebProtocol.JS_OBJECT) as WebProtocol
        page._invokeMethod(JSONObject().put("__callback_id", id).put("func", func).put("params", params).toString())
    }

    /**
     * Replies keyed by callback id. They are kept across calls, so a reply that arrives while
     * another call is being waited for is found later. In the download test, reply 2 comes in
     * while call 3 is pending.
     */
    private val answers = mutableMapOf<String, JSONObject>()

    /** The answer's {code, msg, data} to the call [id], waited for at most five seconds. */
    private fun answer(id: String): JSONObject {
        val looper = shadowOf(Looper.getMainLooper())
        // 250 rounds with a 20 ms sleep each give the five-second bound. Background work, such as
        // a download, posts its reply to the main looper during the sleeps.
        for (i in 0 until 250) {
            // Each reply is read right after the single task that may have evaluated it.
            // lastEvaluatedJavascript holds only the latest script, so running several tasks
            // before reading would lose replies.
            while (!looper.isIdle) {
                looper.runOneTask()
                // The evaluated script is _handleMessageFromApp(<message>). Cutting that wrapper
                // leaves the message JSON. A task that evaluated nothing new makes the last
                // message be read again and stored again under its own id.
                val message = JSONObject(shadowOf(view).lastEvaluatedJavascript.substringAfter("_handleMessageFromApp(").removeSuffix(")"))
                // "__params" holds the reply's code, msg and data.
                answers[message.getString("__callback_id")] = message.getJSONObject("__params")
            }
            // Returns as soon as the reply for id is in, whether it came in this round or during
            // an earlier wait.
            answers[id]?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no answer to call $id")
    }

    /**
     * Sends and then waits. Tests that must do something before the reply arrives use send and
     * answer separately.
     */
    private fun call(func: String, params: JSONObject, id: String): JSONObject = send(func, params, id).let { answer(id) }

    /**
     * x.addShortcut puts its result code under data, not at the top level of the reply.
     */
    @Test
    fun addShortcutPinsThePageSchemaOnce() {
        val params = JSONObject().put("id", "clinic").put("name", "Clinic").put("schema", "doctor://clinic?id=3")
        assertEquals(1, call("x.addShortcut", params, "1").getJSONObject("data").getInt("code"))
        // single() also asserts that exactly one shortcut is pinned after the first call.
        val pinned = activity.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single()
        assertEquals("Clinic", pinned.shortLabel)
        assertEquals("doctor://clinic?id=3", pinned.intent!!.dataString)
        // The same params a second time are answered with code -2.
        assertEquals(-2, call("x.addShortcut", params, "2").getJSONObject("data").getInt("code"))
    }

    @Test
    fun bulletPrefetchSendsThePageRequestsAndPrefetchAnswersFromThem() {
        // MockWebServer serves enqueued responses in order whatever the path. The first goes to
        // the prefetched /api/schedule and the second to the page's own /api/fee request.
        server.enqueue(MockResponse().setBody("{\"slots\":3}"))
        server.enqueue(MockResponse().setBody("{\"fee\":20}"))
        server.start()
        val schedule = server.url("/api/schedule").toString()
        // Registered under the business that the schema's prefetch_business names, with one
        // request to the schedule URL.
        PrefetchManager.registerConfig("clinic", JSONObject().put("requests", JSONArray().put(JSONObject().put("url", schedule))))
        val schema = "https://doctor.local/clinic?enable_prefetch=1&prefetch_business=clinic"
        // bullet.prefetch reports its code at the top level of the reply, not under data.
        assertEquals(1, call("bullet.prefetch", JSONObject().put("schema", schema), "1").getInt("code"))
        assertEquals("/api/schedule", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        // The prefetch result is stored asynchronously after the request is served. This waits up
        // to about five seconds for it.
        for (i in 0 until 250) {
            if (PrefetchManager.getPrefetchResult(schedule) != null) break
            Thread.sleep(20)
        }

        // The prefetched URL is answered from the stored result: cached is 1 and raw is the body
        // {"slots":3}.
        val cached = call("__prefetch", JSONObject().put("url", schedule), "2").getJSONObject("data")
        assertEquals(1, cached.getInt("cached"))
        assertEquals(3, cached.getJSONObject("raw").getInt("slots"))
        // A URL that was never prefetched is fetched now. cached is 0, and the second queued body
        // {"fee":20} comes back.
        val fetched = call("__prefetch", JSONObject().put("url", server.url("/api/fee").toString()), "3").getJSONObject("data")
        assertEquals(0, fetched.getInt("cached"))
        assertEquals(20, fetched.getJSONObject("raw").getInt("fee"))
        // One request for the prefetch plus one for /api/fee. The __prefetch for the schedule made
        // no request.
        assertEquals(2, server.requestCount)
    }

    @Test
    fun bulletPreloadFillsThePreloadCache() {
        server.enqueue(MockResponse().setBody("lynx template"))
        server.start()
        val template = server.url("/card/template.js").toString()
        val config = JSONObject().put("template", JSONArray().put(template))
        // The preload config lists a single template URL. The code is read at the top level.
        assertEquals(1, call("bullet.preload", JSONObject().put("config", config), "1").getInt("code"))
        // The cache is filled asynchronously. This polls for up to about five seconds.
        for (i in 0 until 250) {
            if (PreloadManager.getCache(template) != null) break
            Thread.sleep(20)
        }
        // The cached entry is a TemplateItem whose data bytes are the served body.
        assertEquals("lynx template", String((PreloadManager.getCache(template) as TemplateItem).data!!))
    }

    @Test
    fun startAndStopRecordKeepTheRecording() {
        // Starting a record under a key that is already recording answers 0. Stopping answers 1
        // once and then 0. The CPU record stays in PerfRecorder after the stop.
        assertEquals(1, call("bullet.startRecord", JSONObject().put("key", "render"), "1").getJSONObject("data").getInt("code"))
        assertEquals(0, call("bullet.startRecord", JSONObject().put("key", "render"), "2").getJSONObject("data").getInt("code"))
        assertEquals(1, call("bullet.stopRecord", JSONObject().put("key", "render"), "3").getJSONObject("data").getInt("code"))
        assertTrue(PerfRecorder.cpuRecords.containsKey("render"))
        assertEquals(0, call("bullet.stopRecord", JSONObject().put("key", "render"), "4").getJSONObject("data").getInt("code"))
    }

    @Test
    fun webContentIsDownloadedToTheOfflineFolderAndCanBeCancelled() {
        // Set for the download methods. tearDown clears it again.
        BulletEnvironment.getInstance().application = activity.application
        server.enqueue(MockResponse().setBody("<html>clinic</html>"))
        // The headers of the second response are held for three seconds, so that download is still
        // running when the cancel arrives.
        server.enqueue(MockResponse().setBody("late").setHeadersDelay(3, TimeUnit.SECONDS))
        server.start()
        val page = server.url("/clinic.html").toString()
        // The file is read right after this reply, so code 1 comes back with the download already
        // written.
        assertEquals(1, call("bullet.downloadWebContent", JSONObject().put("urls", JSONArray().put(page)), "1").getJSONObject("data").getInt("code"))
        // Downloads land in cacheDir/rl_resource_offline under the name
        // WebDownloadManager.fileName gives the URL.
        val offline = File(activity.cacheDir, "rl_resource_offline")
        assertEquals("<html>clinic</html>", File(offline, WebDownloadManager.getInstance().fileName(page)).readText())

        val slow = server.url("/slow.js").toString()
        // Not waited for here. Its reply, id 2, comes only after the cancel.
        send("bullet.downloadWebContent", JSONObject().put("urls", JSONArray().put(slow)), "2")
        // The server still holds the record of the first download's request, so this takes it. The
        // next takeRequest then proves the slow request has started.
        server.takeRequest(5, TimeUnit.SECONDS)
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS))
        // The cancel answers 1. The pending download then answers 0 under id 2, which answer picks
        // up from answers or by pumping.
        assertEquals(1, call("bullet.cancelDownloadWeb", JSONObject().put("urls", JSONArray().put(slow)), "3").getJSONObject("data").getInt("code"))
        assertEquals(0, answer("2").getJSONObject("data").getInt("code"))
    }

    @Test
    fun webContentDownloadAnswersWhenOneOfItsUrlsIsNotAWebAddress() {
        BulletEnvironment.getInstance().application = activity.application
        server.enqueue(MockResponse().setBody("<html>clinic</html>"))
        server.start()
        val urls = JSONArray().put("clinic/logo.png").put(server.url("/clinic.html").toString())
        // One URL that is not a web address makes the whole call answer 0, even though the other
        // URL is served.
        assertEquals(0, call("bullet.downloadWebContent", JSONObject().put("urls", urls), "1").getJSONObject("data").getInt("code"))
    }

    @Test
    fun getVisibleInfoTellsThePageItsWindowIsShownAndItsVisibleFrame() {
        // Called with empty params on the opened page. The frame must have positive height and
        // width.
        val info = call("bullet.getVisibleInfo", JSONObject(), "1").getJSONObject("data")
        assertTrue(info.getBoolean("visible"))
        assertTrue(info.getInt("bottom") > info.getInt("top"))
        assertTrue(info.getInt("right") > info.getInt("left"))
    }

    @Test
    fun setTracertOpensAndClosesTheNamedTraceSection() {
        val open = JSONObject().put("name", "clinic.render").put("enable", true)
        // Opening the section answers 1 and adds it to the async trace sections. Opening it again
        // while it is open answers 0.
        assertEquals(1, call("bullet.setTracert", open, "1").getJSONObject("data").getInt("code"))
        assertEquals(listOf("clinic.render"), ShadowTrace.getCurrentAsyncSections().map { it.sectionName })
        assertEquals(0, call("bullet.setTracert", open, "2").getJSONObject("data").getInt("code"))
        // put changes the same object, so this call sends the same name with enable false. Closing
        // answers 1 and leaves no open section.
        assertEquals(1, call("bullet.setTracert", open.put("enable", false), "3").getJSONObject("data").getInt("code"))
        assertTrue(ShadowTrace.getCurrentAsyncSections().isEmpty())
    }

    @Test
    fun webcastGetAppInfoAnswersWithTheAppsInfoForThePage() {
        // The reply is compared against appCommonContext. appID is the string form of its aid.
        val app = OfflineServiceManager.appCommonContext
        val info = call("getAppInfo", JSONObject(), "1").getJSONObject("data")
        assertEquals("SUCCESS", info.getString("msg"))
        assertEquals(app.aid.toString(), info.getString("appID"))
        assertEquals(app.appName, info.getString("appName"))
        assertEquals("portrait", info.getString("screenOrientation"))
    }

    @Test
    fun prerenderRendersThePageAheadAndAnswersOnceItIsCached() {
        // Annie is initialised with the application before the prerender call.
        Annie.init(activity.application)
        val webViews = mutableListOf<WebView>()
        // Replaces the host listener with one that collects every web view reported ready.
        // tearDown restores the default.
        ServiceCenter.register(WebViewListener::class.java, object : WebViewListener {
            override fun onWebViewReady(webView: WebView) {
                webViews.add(webView)
            }
        }, "host")
        val page = "https://pages.example/clinic/prerender.html"
        // The page URL is encoded into the schema's url query. prerender_cache_key names the cache
        // entry.
        val schema = "sslocal://webcast_webview?url=" + android.net.Uri.encode(page) + "&prerender_cache_key=k1"
        // Sent without waiting: the reply comes only after the prerendered page finishes loading.
        send("__prerender", JSONObject().put("schema", schema).put("bid", "webcast").put("strategy", "immediately"), "1")
        // Running the main looper lets the prerender web view be made and reported to the
        // listener.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(PrerenderManager2.isCached(schema, "webcast"))
        // Exactly one web view is made for the prerender.
        val prerendered = webViews.single()
        // Finishing the load through the view's own WebViewClient triggers the reply and the
        // caching.
        shadowOf(prerendered).webViewClient.onPageFinished(prerendered, page)
        assertEquals(1, answer("1").getJSONObject("data").getInt("code"))
        assertTrue(PrerenderManager2.isCached(schema, "webcast"))
        // A schema without a url query answers with msg "url.isNullOrEmpty" at the top level of
        // the reply.
        assertEquals("url.isNullOrEmpty", call("__prerender", JSONObject().put("schema", "sslocal://webcast_webview"), "2").getString("msg"))
    }
}
