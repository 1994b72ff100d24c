/*
 * One test opens a Lynx page through a Flutter page's openNativeRoute and calls x.close on its
 * bridge. The other opens pages through LynxRouter and BulletSdk and checks which view each
 * container holds, the web page's loading bar, and that its Bullet context is gone after destroy.
 * startAnnie runs before every test, and forgetDepends empties the static depends map after each.
 */
package com.quatetix.xiaohe.app_doctor.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import com.bytedance.ies.bullet.base.BulletSdk
import com.bytedance.ies.bullet.core.BulletContextManager
import com.bytedance.ies.bullet.service.base.router.config.RouterOpenConfig
import com.bytedance.sdk.xbridge.cn.platform.lynx.LynxBridgeContainer
import com.bytedance.sdk.xbridge.cn.runtime.depend.DependencyHub
import com.quatetix.xiaohe.app_doctor.activity.FlutterNormalActivity
import com.quatetix.xiaohe.app_doctor.annie.AnnieManager
import com.quatetix.xiaohe.app_doctor.lynx.router.LynxRouter
import com.quatetix.xiaohe.app_doctor.router.FlutterRouter
import com.quatetix.xiaohe.app_doctor.ui.AppPages.find
import com.quatetix.xiaohe.app_doctor.ui.AppPages.open
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.JavaOnlyMap
import com.zenlafen.tasm.LynxView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Pages opened as the app opens them after AnnieManager's start: Bullet's route open starts the registered
 * container, which makes the page and its bridge through the registered kits and bridge service, and releases its
 * session when it goes.
 */
@RunWith(RobolectricTestRunner::class)
class AnnieContainerActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startAnnie() = AppPages.startAnnie()

    /**
     * DependencyHub keeps its depends in a static map, so without this a later test would start
     * with the previous one's registrations.
     */
    @After
    fun forgetDepends() {
        // The depends that initXBridge registered.
        (DependencyHub::class.java.getDeclaredField("depends").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @Test
    fun aLynxPageOpenedByTheAppCallsTheAppsBridgeMethods() {
        // As App starts them: the bridge depends and the router; then a Flutter page asks for a Lynx page.
        AnnieManager.initXBridge()
        FlutterRouter.init(app)
        val home = Robolectric.buildActivity(FlutterNormalActivity::class.java, Intent(app, FlutterNormalActivity::class.java)
            .putExtra("route", "/home").putExtra("viewToken", "home_token")).setup().get()
        // open runs the block, takes the Intent it started and builds AnnieContainerActivity from
        // it, so the route call ends in a real page.
        val lynxPage = open(home) {
            val open = mapOf("openUrl" to "sslocal://lynxview?url=https%3A%2F%2Fcdn.test%2Forder%2Ftemplate.js")
            home.flutterEngine!!.dartExecutor.dartSide.invokeMethod("tt_route_app", "openNativeRoute", open)
        }.get()
        // The LynxView's bridge module is the one the page's script would call.
        val lynxBridge = find(lynxPage.window.decorView, LynxView::class.java)!!.getModule("bridge") as LynxBridgeContainer
        val answers = mutableListOf<Any?>()
        lynxBridge.call("x.close", JavaOnlyMap(), Callback { answers.addAll(it) })
        // x.close is expected to answer code 1 and to finish the container activity.
        assertEquals(1, (answers.single() as JavaOnlyMap)["code"])
        assertTrue(lynxPage.isFinishing)
    }

    @Test
    fun routeOpenStartsTheContainerWithTheKitsPage() {
        // A plain Activity as the caller, so the container's start is caught by its shadow.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val lynxPage = open(caller) {
            // The string "0" in the open params is expected to reach the container's Intent as
            // boolean false; with the extra missing, the default of true would fail the check.
            assertTrue(LynxRouter.instance.openSchema(it, "sslocal://lynxview?url=https%3A%2F%2Fcdn.test%2Fhome%2Ftemplate.js", mapOf("_animated" to "0")))
        }.get()
        assertFalse(lynxPage.intent.getBooleanExtra("_animated", true))
        // The percent-encoded url query comes back decoded from the Intent's data.
        assertEquals("https://cdn.test/home/template.js", lynxPage.intent.data!!.getQueryParameter("url"))
        // A Lynx schema gives a LynxView and no WebView; the https URL below gives a web container
        // instead.
        assertTrue(find(lynxPage.window.decorView, LynxView::class.java) != null)
        assertNull(find(lynxPage.window.decorView, WebView::class.java))

        val controller = open(caller) { BulletSdk.open(it, Uri.parse("https://m.test/page.html"), RouterOpenConfig()) }
        val webPage = controller.get()
        val webView = find(webPage.window.decorView, WebView::class.java)!!
        assertEquals("https://m.test/page.html", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)

        // The progress bar shows while loading and is hidden once the WebViewClient reports the
        // page finished, which is driven here by calling onPageFinished on the shadow's client.
        val loading = find(webPage.window.decorView, ProgressBar::class.java)!!
        assertEquals(View.VISIBLE, loading.visibility)
        shadowOf(webView).webViewClient.onPageFinished(webView, "https://m.test/page.html")
        assertEquals(View.GONE, loading.visibility)

        // sessionId is private, so it is read by reflection to look up the Bullet context.
        val sessionId = AnnieContainerActivity::class.java.getDeclaredField("sessionId").apply { isAccessible = true }
        val id = sessionId.get(webPage) as String
        assertEquals("https://m.test/page.html", BulletContextManager.getInstance().getContext(id)!!.uri.toString())
        // Destroying the activity is expected to drop that session's context, so the same id then
        // finds nothing.
        controller.pause().stop().destroy()
        assertNull(BulletContextManager.getInstance().getContext(id))
    }
}
