package com.quatetix.business_base.applog

import android.app.Application
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.app.common.context.api.AppCommonContext
import com.quatetix.business_base.BusinessDependency
import com.quatetix.business_base.DependencyHolder
import com.valneren.flutter.a.FlutterHandler
import com.valneren.flutter.a.RequestParams
import com.valneren.flutter.c.ServiceRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's build facts, as App gives them (appId 3889, "xiaohe_doctor"). */
class TestDependency(private val app: Application) : BusinessDependency {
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
    fun startRegistersTheAppContextAndTheDartEventHandler() {
        val app = RuntimeEnvironment.getApplication()
        // App.attachBaseContext, then applyInitArguments
        DependencyHolder.setDependency(TestDependency(app))
        AuroraAppContext.setupBasic(app)
        AuroraAppContext.setupAfterPrivacyConsented(app)
        start(app, !false, "localhost")

        val context = ServiceManager.getService(AppCommonContext::class.java)
        assertSame(AuroraAppContext.instance(), context)
        assertEquals(3889, context.aid)
        assertEquals("local_test", context.channel)

        val handler = ServiceRegistry.getInstance().getService("protocol_applog") as FlutterHandler
        val answers = mutableListOf<Map<*, *>>()
        handler.onEventV3(RequestParams.builder().url("consult_click").tag("{\"page\":\"home\"}")
            .callback { answers.add(it) }.build())
        handler.onEventV3(RequestParams.builder().url("consult_click").tag("{not json")
            .callback { answers.add(it) }.build())
        assertEquals(0, answers[0]["code"])
        assertEquals(-1, answers[1]["code"])
    }
}
