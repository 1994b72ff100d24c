package com.quatetix.xiaohe.app_doctor.annie

import android.content.Context
import android.util.Log
import android.webkit.WebView
import com.bytedance.geckox.GeckoGlobalConfig
import com.bytedance.geckox.settings.IGeckoRegister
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
import com.quatetix.xiaohe.app_doctor.annie.view.PageContainer
import com.quatetix.xiaohe.app_doctor.ui.AnnieContainerActivity
import io.flutter.plugins.webviewflutter.offline.GeckoInitEnv
import io.flutter.plugins.webviewflutter.offline.OfflineServiceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/**
 * Bullet set up as App sets it up: the offline settings first, then AnnieManager's start and devtools listener.
 */
@RunWith(RobolectricTestRunner::class)
class AnnieManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun offlineSettings() {
        DependencyHolder.setDependency(TestDependency(app))
        AuroraAppContext.setupBasic(app)
        OfflineServiceManager.init(app, true, GeckoInitEnv(), object : IGeckoRegister {},
            hashMapOf(GeckoGlobalConfig.ENVType.BOE to "doctor-key"))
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
        val activities = ServiceLocator.get(BulletServiceExtension::class.java) as ActivityProvider
        assertEquals(AnnieContainerActivity::class.java, activities.activityClass)
        assertEquals("lotus_doctor", ServiceLocator.get(PageConfigHolder::class.java)!!.getPageConfig().bidName)

        val views = ServiceLocator.get(ViewProvider::class.java)!!
        assertTrue(views.createLayoutBuilder(app, "page") is PageContainer)
        assertNull(views.createViewBuilder(app, "card"))

        val finders = ServiceLocator.get(IBridgeService::class.java)!!.a(ContextRegistry())
        assertNotNull(finders.first().findMethod("x.publishEvent"))

        val registry = ContextRegistry().apply { registerStrong(Context::class.java, app) }
        val webKit = ServiceLocator.get(WebKitFactory::class.java)!!
        val webView = WebView(app)
        webKit.configure(webView.settings, webView, registry)
        assertTrue(webView.settings.javaScriptEnabled)
        assertSame(app, webKit.createKitView(registry).context)
    }

    @Test
    fun devToolsListenerPrintsDispatchedLogs() {
        ScanViewHelper.set(ServiceProvider::class.java, object : ServiceProvider {})
        AnnieManager.initHybridDevTools()

        LogDispatcher.dispatchLog("push", Log.INFO, "push_request", "card | 2")

        assertTrue(ShadowLog.getLogsForTag("push_request").any { it.msg == "[push] card | 2" })
    }
}
