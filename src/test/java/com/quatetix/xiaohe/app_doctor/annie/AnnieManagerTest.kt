/*
 * Tests how AnnieManager wires the hybrid container framework into the application. Before each
 * test, the dependency holder, the basic app context and the offline resource manager are set up
 * in that order. After each test, a private static flag on the activity tracker is reset by
 * reflection so the next test's application is tracked again. One test inspects the services that
 * initAnnie puts in the service locator. One opens a hybrid activity and calls its page's appInfo
 * bridge method, and one checks that the devtools listener copies dispatched logs into Android's
 * log.
 */
package com.quatetix.xiaohe.app_doctor.annie

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.WebView
import com.bytedance.android.annie.bridge.callPage
import com.bytedance.annie.pro.ui.AnnieProActivity
import com.bytedance.annie.pro.ui.AnnieProFragment
import com.bytedance.ies.bullet.R
import com.bytedance.ies.bullet.core.ActivityTracker
import com.bytedance.ies.bullet.core.BulletEnvironment
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.core.kit.service.IBridgeService
import com.bytedance.ies.bullet.kit.web.provider.WebKitFactory
import com.bytedance.ies.bullet.service.base.ActivityProvider
import com.bytedance.ies.bullet.service.base.BulletServiceExtension
import com.bytedance.ies.bullet.service.base.PageConfigHolder
import com.bytedance.ies.bullet.service.base.ViewProvider
import com.bytedance.ies.bullet.service.base.locator.ServiceLocator
import com.bytedance.ies.stark.framework.LogDispatcher
import com.bytedance.ies.stark.framework.service.ScanViewHelper
import com.bytedance.ies.stark.framework.service.provider.ServiceProvider
import com.quatetix.business_base.DependencyHolder
import com.quatetix.business_base.applog.AuroraAppContext
import com.quatetix.business_base.applog.TestDependency
import com.quatetix.xiaohe.app_doctor.annie.view.CardContainer
import com.quatetix.xiaohe.app_doctor.annie.view.PageContainer
import com.quatetix.xiaohe.app_doctor.ui.AnnieContainerActivity
import com.quatetix.xiaohe.app_doctor.utils.GeckoAppManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/**
 * Bullet set up as App sets it up: the offline settings first, then AnnieManager's start and devtools listener.
 */
@RunWith(RobolectricTestRunner::class)
class AnnieManagerTest {
    /**
     * The Robolectric application for the current test; each test gets a new one, which is why the
     * tracker flag is cleared afterwards.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun offlineSettings() {
        // The three steps run in App's order and before any initAnnie call, so the tests see the
        // app already set up the way App leaves it.
        DependencyHolder.setDependency(TestDependency(app))
        AuroraAppContext.setupBasic(app)
        GeckoAppManager.init(app, false, true, true)
    }

    @After
    fun forgetTrackedApplication() {
        // Bullet's start tracks the activities of the first application only; each test has its own.
        ActivityTracker::class.java.getDeclaredField("registered").apply { isAccessible = true }.setBoolean(null, false)
    }

    @Test
    fun initAnnieRegistersTheAppsContainersAndServices() {
        AnnieManager.initAnnie(app)

        assertSame(app, BulletEnvironment.getInstance().application)
        // The activity provider is stored under the BulletServiceExtension key, so it is cast back
        // to ActivityProvider to read which activity class hosts containers.
        val activities = ServiceLocator.get(BulletServiceExtension::class.java) as ActivityProvider
        assertEquals(AnnieContainerActivity::class.java, activities.activityClass)
        // The page config's bid name must be the fixed value lotus_doctor.
        assertEquals("lotus_doctor", ServiceLocator.get(PageConfigHolder::class.java)!!.getPageConfig().bidName)

        val views = ServiceLocator.get(ViewProvider::class.java)!!
        // The view provider maps the string page to a full-page container and card to a card
        // container; any other mapping fails these instance checks.
        assertTrue(views.createLayoutBuilder(app, "page") is PageContainer)
        assertTrue(views.createViewBuilder(app, "card") is CardContainer)

        // At least one method finder for a fresh context registry must resolve x.publishEvent;
        // firstNotNullOfOrNull stops at the first finder that returns a method.
        val finders = ServiceLocator.get(IBridgeService::class.java)!!.getMethodFinders(ContextRegistry())
        assertNotNull(finders.firstNotNullOfOrNull { it.findMethod("x.publishEvent") })

        // The registry carries the application as its Context, and the kit view created from it
        // must have that same context.
        val registry = ContextRegistry().apply { registerStrong(Context::class.java, app) }
        val webKit = ServiceLocator.get(WebKitFactory::class.java)!!
        val webView = WebView(app)
        webKit.configure(webView.settings, webView, registry)
        // Configuring a plain WebView through the factory must leave JavaScript enabled.
        assertTrue(webView.settings.javaScriptEnabled)
        assertSame(app, webKit.createKitView(registry).context)
    }

    @Test
    fun annieStartedByTheAppAnswersAPagesAppInfoWithTheAppsId() {
        AnnieManager.initAnnie(app)
        // The url parameter is encoded so its own colon and slashes stay inside the one query
        // value of the sslocal schema.
        val intent = Intent(app, AnnieProActivity::class.java)
            .putExtra("schema", "sslocal://webcast_webview?url=" + Uri.encode("https://pages.example/pro/index.html"))
        val activity = Robolectric.buildActivity(AnnieProActivity::class.java, intent).setup().get()
        // Idling the main looper runs work queued during setup, so the container fragment can be
        // found by id on the next line.
        ShadowLooper.idleMainLooper()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.annie_pro_fragment_container) as AnnieProFragment

        // callPage invokes the page's appInfo bridge method on the hybrid WebView. Code 1 is
        // success, and aid must equal the app context's id as a string.
        val answer = callPage(fragment.getHybridView() as WebView, "appInfo")
        assertEquals(1, answer.getInt("code"))
        assertEquals(AuroraAppContext.instance().aid.toString(), answer.getString("aid"))
    }

    @Test
    fun devToolsListenerPrintsDispatchedLogs() {
        // An empty ServiceProvider is registered with ScanViewHelper before initHybridDevTools
        // runs.
        ScanViewHelper.set(ServiceProvider::class.java, object : ServiceProvider {})
        AnnieManager.initHybridDevTools()

        // A log from module push at INFO with tag push_request must reach Android's log under the
        // same tag, with the module in brackets before the message: [push] card | 2.
        LogDispatcher.dispatchLog("push", Log.INFO, "push_request", "card | 2")

        assertTrue(ShadowLog.getLogsForTag("push_request").any { it.msg == "[push] card | 2" })
    }
}
