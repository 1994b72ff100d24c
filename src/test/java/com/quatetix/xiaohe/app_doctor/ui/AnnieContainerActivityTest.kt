package com.quatetix.xiaohe.app_doctor.ui

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import com.bytedance.ies.bullet.base.a_2
import com.bytedance.ies.bullet.core.ActivityTracker
import com.bytedance.ies.bullet.core.BulletContextManager
import com.bytedance.ies.bullet.service.base.router.config.b_2
import com.quatetix.business_base.DependencyHolder
import com.quatetix.business_base.applog.AuroraAppContext
import com.quatetix.business_base.applog.TestDependency
import com.quatetix.xiaohe.app_doctor.annie.AnnieManager
import com.quatetix.xiaohe.app_doctor.lynx.router.LynxRouter
import com.quatetix.xiaohe.app_doctor.utils.GeckoAppManager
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
import org.robolectric.android.controller.ActivityController

/**
 * Pages opened as the app opens them after AnnieManager's start: Bullet's route open starts the registered
 * container, which makes the page through the registered kits and releases its session when it goes.
 */
@RunWith(RobolectricTestRunner::class)
class AnnieContainerActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startAnnie() {
        DependencyHolder.setDependency(TestDependency(app))
        AuroraAppContext.setupBasic(app)
        GeckoAppManager.init(app, false, true, true)
        AnnieManager.initAnnie(app)
    }

    @After
    fun forgetTrackedApplication() {
        ActivityTracker::class.java.getDeclaredField("registered").apply { isAccessible = true }.setBoolean(null, false)
    }

    private fun open(caller: Activity, start: (Activity) -> Unit): ActivityController<AnnieContainerActivity> {
        start(caller)
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(AnnieContainerActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(AnnieContainerActivity::class.java, intent).setup()
    }

    private fun <T : View> find(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    @Test
    fun routeOpenStartsTheContainerWithTheKitsPage() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val lynxPage = open(caller) {
            assertTrue(LynxRouter.instance.openSchema(it, "sslocal://lynxview?url=https%3A%2F%2Fcdn.test%2Fhome%2Ftemplate.js", mapOf("_animated" to "0")))
        }.get()
        assertFalse(lynxPage.intent.getBooleanExtra("_animated", true))
        assertEquals("https://cdn.test/home/template.js", lynxPage.intent.data!!.getQueryParameter("url"))
        assertTrue(find(lynxPage.window.decorView, LynxView::class.java) != null)
        assertNull(find(lynxPage.window.decorView, WebView::class.java))

        val controller = open(caller) { a_2.a(it, Uri.parse("https://m.test/page.html"), b_2()) }
        val webPage = controller.get()
        val webView = find(webPage.window.decorView, WebView::class.java)!!
        assertEquals("https://m.test/page.html", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)

        val loading = find(webPage.window.decorView, ProgressBar::class.java)!!
        assertEquals(View.VISIBLE, loading.visibility)
        shadowOf(webView).webViewClient.onPageFinished(webView, "https://m.test/page.html")
        assertEquals(View.GONE, loading.visibility)

        val sessionId = AnnieContainerActivity::class.java.getDeclaredField("sessionId").apply { isAccessible = true }
        val id = sessionId.get(webPage) as String
        assertEquals("https://m.test/page.html", BulletContextManager.getInstance().getContext(id)!!.uri.toString())
        controller.pause().stop().destroy()
        assertNull(BulletContextManager.getInstance().getContext(id))
    }
}
