package com.quatetix.xiaohe.app_doctor.ui

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.bytedance.ies.bullet.base.BulletSdk
import com.bytedance.ies.bullet.core.ActivityTracker
import com.bytedance.ies.bullet.service.base.router.config.RouterOpenConfig
import com.bytedance.sdk.xbridge.cn.protocol.BaseBridgeContainer
import com.quatetix.business_base.DependencyHolder
import com.quatetix.business_base.applog.AuroraAppContext
import com.quatetix.business_base.applog.TestDependency
import com.quatetix.xiaohe.app_doctor.annie.AnnieManager
import com.quatetix.xiaohe.app_doctor.utils.GeckoAppManager
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Pages as the app opens them: App's Annie start, then Bullet's route open, which starts the app's container
 * (AnnieContainerActivity) with the page and its bridge.
 */
object AppPages {
    /** App's start of Annie: the offline settings that AnnieManager reads, then initAnnie. */
    fun startAnnie() {
        val app = RuntimeEnvironment.getApplication()
        DependencyHolder.setDependency(TestDependency(app))
        AuroraAppContext.setupBasic(app)
        GeckoAppManager.init(app, false, true, true)
        AnnieManager.initAnnie(app)
        // Bullet tracks the activities of the first Application it starts with; the next test has its own.
        ActivityTracker::class.java.getDeclaredField("registered").apply { isAccessible = true }.setBoolean(null, false)
    }

    /** The container that [start] asks [caller] to open, created from its Intent. */
    fun open(caller: Activity, start: (Activity) -> Unit): ActivityController<AnnieContainerActivity> {
        start(caller)
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(AnnieContainerActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(AnnieContainerActivity::class.java, intent).setup()
    }

    /** A web page at [url], opened by Bullet's route open from a plain screen. */
    fun openWeb(url: String): AnnieContainerActivity = open(Robolectric.buildActivity(Activity::class.java).setup().get()) {
        BulletSdk.open(it, Uri.parse(url), RouterOpenConfig())
    }.get()

    fun <T : View> find(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    fun webView(page: Activity): WebView = find(page.window.decorView, WebView::class.java)!!

    /** The container's page bridge. */
    fun bridge(page: AnnieContainerActivity) = AnnieContainerActivity::class.java.getDeclaredField("bridge")
        .apply { isAccessible = true }.get(page) as BaseBridgeContainer<*, *>
}
