/*
 * Hosts AnnieXLiveFragment in a FragmentActivity from a schema in its arguments, and checks
 * loading, closing and bridge calls for web and Lynx pages. Each test adds the fragment with
 * commitNow and then idles the main looper, so the hybrid view exists before it is read. The web
 * tests call the page's bridge through the callPage helper on the WebView. The Lynx test calls the
 * LynxView's "bridge" module directly and collects the answers from a callback.
 */
package com.bytedance.android.annie.business.container

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.bridge.callPage
import com.bytedance.ies.bullet.R
import com.bytedance.sdk.xbridge.cn.platform.lynx.LynxBridgeContainer
import com.quatetix.xiaohe.app_doctor.ui.AppPages
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.JavaOnlyMap
import com.zenlafen.tasm.LynxView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AnnieXLiveFragmentTest {
    @Test
    fun pageOfASchemaLoadsUnderTheLoadingViewAndClosesItsActivity() {
        Annie.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = "https://pages.example/live/annie_x_page.html"
        val fragment = AnnieXLiveFragment().apply {
            arguments = Bundle().apply { putString("annie_x_inner_bundle_schema", "sslocal://webcast_webview?url=" + Uri.encode(page)) }
        }
        // commitNow attaches the fragment synchronously instead of waiting for a posted
        // transaction.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()

        val webView = fragment.getHybridView() as WebView
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
        val status = fragment.requireView().findViewById<View>(R.id.status_view_container)
        assertEquals(View.VISIBLE, status.visibility)
        // The manual page-finished call is what hides the status view.
        shadowOf(webView).webViewClient.onPageFinished(webView, page)
        assertEquals(View.GONE, status.visibility)

        // When the fragment fills its activity, closing it finishes that activity.
        fragment.close()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pageCallsAnnieMethodsThroughItsBridge() {
        Annie.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = AnnieXLiveFragment().apply {
            arguments = Bundle().apply { putString("annie_x_inner_bundle_schema", "sslocal://webcast_webview?url=" + Uri.encode("https://pages.example/live/a.html")) }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()

        // The answer is the parsed JSON reply: code 1 and msg "SUCCESS" mean the Annie method ran.
        val answer = callPage(fragment.getHybridView() as WebView, "getContainerID")
        assertEquals(1, answer.getInt("code"))
        assertEquals("SUCCESS", answer.getString("msg"))
    }

    @Test
    fun lynxPageCallsTheCardsMethodsThroughItsBridgeModule() {
        // Annie is started through AppPages.startAnnie rather than Annie.init in this test.
        AppPages.startAnnie()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = AnnieXLiveFragment().apply {
            // The "lynxview" host with a .js url gives a LynxView as the hybrid view, which the
            // cast below relies on.
            arguments = Bundle().apply { putString("annie_x_inner_bundle_schema", "sslocal://lynxview?url=" + Uri.encode("https://pages.example/live/a.js")) }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()

        // The page's script calls an XBridge method and a method of the card (as its web page does) on its "bridge" module.
        val bridge = (fragment.getHybridView() as LynxView).getModule("bridge") as LynxBridgeContainer
        val answers = mutableListOf<Any?>()
        // Both calls share one callback, so the answers land in call order: the "x."-prefixed
        // XBridge method first, then the card's own method.
        for (name in listOf("x.getContainerID", "getContainerID")) bridge.call(name, JavaOnlyMap(), Callback { answers.addAll(it) })
        // Destructuring takes the first two answers and unwraps the "data" map of each.
        val (id, card) = answers.map { (it as JavaOnlyMap)["data"] as JavaOnlyMap }
        // The XBridge containerID reported here equals the component's URL.
        assertEquals(fragment.getComponent()!!.getUrl(), id["containerID"])
        assertEquals("SUCCESS", card["msg"])
    }
}
