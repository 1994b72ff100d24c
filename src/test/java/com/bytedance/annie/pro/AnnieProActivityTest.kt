/*
 * Robolectric tests for the hybrid page shell activity. Each test starts the activity with a
 * "schema" extra whose url query parameter carries the percent-encoded page address. The first
 * test reads the hosted fragment's WebView through its shadow to check the first load. It then
 * sends two bridge calls into the page's JavaScript interface and polls until the WebView loads
 * each new URL. The second test recreates the activity and counts the fragments of that type.
 * AppPages.startAnnie() is called before any activity is built.
 */
package com.bytedance.annie.pro

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.bytedance.annie.pro.ui.AnnieProActivity
import com.bytedance.annie.pro.ui.AnnieProFragment
import com.bytedance.ies.bullet.R
import com.bytedance.sdk.xbridge.cn.platform.web.WebProtocol
import com.quatetix.xiaohe.app_doctor.ui.AppPages
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AnnieProActivityTest {
    @Test
    fun theShellShowsItsSchemaAndAPageRedirectLoadsTheNewUrl() {
        AppPages.startAnnie()
        val app = RuntimeEnvironment.getApplication()
        val start = "https://pages.example/pro/index.html"
        val intent = Intent(app, AnnieProActivity::class.java)
            .putExtra("schema", "sslocal://webcast_webview?url=" + android.net.Uri.encode(start))
        val activity = Robolectric.buildActivity(AnnieProActivity::class.java, intent).setup().get()
        // Runs the work queued on the main looper, such as the fragment commit and the first load,
        // before the fragment is looked up.
        ShadowLooper.idleMainLooper()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.annie_pro_fragment_container) as AnnieProFragment
        val page = fragment.getHybridView() as WebView
        assertEquals(start, shadowOf(page).lastLoadedUrl)

        // The page calls annie.navigateTo, then the method's own name annie.redirectTo, through its XBridge interface.
        val protocol = shadowOf(page).getJavascriptInterface(WebProtocol.JS_OBJECT) as WebProtocol
        val looper = shadowOf(Looper.getMainLooper())
        for ((func, next) in listOf("annie.navigateTo" to "https://pages.example/pro/detail.html",
                "annie.redirectTo" to "https://pages.example/pro/done.html")) {
            // The message has the shape the bridge parses: a callback id (here the function name
            // again), the function name, and params carrying the target url.
            protocol._invokeMethod(JSONObject().put("__callback_id", func).put("func", func)
                .put("params", JSONObject().put("url", next)).toString())
            // Waits up to 100 rounds of idle plus a 20 ms sleep, about two seconds, because the
            // call may finish off the main thread and post back. The loop stops early once the URL
            // matches, and the assertion below reports a timeout.
            for (i in 0 until 100) {
                looper.idle()
                if (shadowOf(page).lastLoadedUrl == next) break
                Thread.sleep(20)
            }
            assertEquals(next, shadowOf(page).lastLoadedUrl)
        }
    }

    @Test
    fun aRecreatedShellKeepsOnePage() {
        AppPages.startAnnie()
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, AnnieProActivity::class.java)
            .putExtra("schema", "sslocal://webcast_webview?url=" + android.net.Uri.encode("https://pages.example/pro/index.html"))
        val controller = Robolectric.buildActivity(AnnieProActivity::class.java, intent).setup()
        // recreate() destroys the activity and builds a new one from its saved state. Restored
        // fragments and the new onCreate together must still leave exactly one page fragment.
        controller.recreate()
        ShadowLooper.idleMainLooper()
        assertEquals(1, controller.get().supportFragmentManager.fragments.filterIsInstance<AnnieProFragment>().size)
    }
}
