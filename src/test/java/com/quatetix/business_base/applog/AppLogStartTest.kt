/*
 * Runs the app's start-up steps in order and checks what they leave behind. TestDependency is
 * installed first, then AuroraAppContext is set up in two stages, and then start runs. After these
 * steps, ServiceManager gives back AuroraAppContext's instance and ProtocolProvider holds a
 * DefaultAppLog under protocol_applog. The applog plugin, registered afterwards on a fresh engine,
 * must report code 0 for an event with valid JSON extras and -1 for unparseable ones.
 */
package com.quatetix.business_base.applog

import android.app.Application
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.app.common.context.api.AppCommonContext
import com.quatetix.business_base.BusinessDependency
import com.quatetix.business_base.DependencyHolder
import com.quatetix.business_base.applog.defaultapplog.DefaultAppLog
import com.valneren.flutter.em.ProtocolProvider
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.embedding.engine.loader.FlutterLoader
import io.flutter.plugins.GeneratedPluginRegistrant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's build facts, as App gives them (appId 3889, "xiaohe_doctor"). */
class TestDependency(private val app: Application) : BusinessDependency {
    /**
     * versionCode comes back as the app id: aid 3889 from the app context and appId "3889" in
     * Vessel; versionName becomes Vessel's appName.
     */
    override val versionCode = 3889
    override val versionName = "xiaohe_doctor"
    override val isDebug = false
    override fun isOverseas() = false
    override val channel = "local_test"
    override fun isPrivacyConsented() = true
}

@RunWith(RobolectricTestRunner::class)
class AppLogStartTest {
    @Test
    fun startRegistersTheAppContextAndTheAppLogProtocolThatThePluginUses() {
        val app = RuntimeEnvironment.getApplication()
        // App.attachBaseContext, then applyInitArguments
        DependencyHolder.setDependency(TestDependency(app))
        AuroraAppContext.setupBasic(app)
        AuroraAppContext.setupAfterPrivacyConsented(app)
        start(app, !false, "localhost")

        val context = ServiceManager.getService(AppCommonContext::class.java)
        // assertSame shows that the registered context is the singleton itself rather than another
        // object, so every lookup through ServiceManager reaches the same instance.
        assertSame(AuroraAppContext.instance(), context)
        assertEquals(3889, context.aid)
        assertEquals("local_test", context.channel)

        // The app-log protocol is registered where the applog plugin looks it up, before Dart's first call.
        val protocol = ProtocolProvider.getInstance().getProtocol("protocol_applog")
        assertTrue(protocol is DefaultAppLog)
        val engine = FlutterEngine(app, FlutterLoader(), FlutterJNI())
        GeneratedPluginRegistrant.registerWith(engine)
        val dart = engine.dartExecutor.dartSide
        val sent = dart.invokeMethod("applog", "onEventV3", mapOf("event" to "consult_click", "extJsonStr" to "{\"page\":\"home\"}"))
        val bad = dart.invokeMethod("applog", "onEventV3", mapOf("event" to "consult_click", "extJsonStr" to "{not json"))
        assertEquals(0, (sent.result as Map<*, *>)["code"])
        assertEquals(-1, (bad.result as Map<*, *>)["code"])
        // The same instance is still registered after plugin registration and two events, so the
        // plugin did not replace it.
        assertSame(protocol, ProtocolProvider.getInstance().getProtocol("protocol_applog"))
    }
}
