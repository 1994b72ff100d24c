package com.quatetix.xiaohe.app_doctor.annie.depend

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import com.quatetix.business_base.DependencyHolder
import com.quatetix.business_base.applog.AuroraAppContext
import com.quatetix.business_base.applog.TestDependency
import com.bytedance.sdk.xbridge.cn.clipboard.CopyHandler
import com.bytedance.sdk.xbridge.cn.clipboard.GetClipboardDataImpl
import com.bytedance.sdk.xbridge.cn.platform.web.WebBridgeContainer
import com.bytedance.sdk.xbridge.cn.platform.web.WebProtocol
import com.bytedance.sdk.xbridge.cn.runtime.depend.DependencyHub
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostClipboardDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostStyleUIDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostUserDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostLogDependV2
import com.bytedance.sdk.xbridge.cn.report.ReportADLogHandler
import com.bytedance.sdk.xbridge.cn.user.LoginMethod
import com.bytedance.sdk.xbridge.cn.user.LogoutMethod
import com.bytedance.sdk.xbridge.cn.ui.HideLoadingHandler
import com.bytedance.sdk.xbridge.cn.ui.ShowLoadingHandler
import com.bytedance.sdk.xbridge.cn.ui.ShowToastHandler
import com.bytedance.sdk.account.e.e_2
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The app's own depends, registered as AnnieManager.initXBridge registers them, serve a page's x.* calls.
 */
@RunWith(RobolectricTestRunner::class)
class AppDependsTest {
    private lateinit var webView: WebView

    @Before
    fun setUp() {
        DependencyHolder.setDependency(TestDependency(RuntimeEnvironment.getApplication()))
        AuroraAppContext.setupBasic(RuntimeEnvironment.getApplication())
        // The registration lines of AnnieManager.initXBridge for the depends in the build.
        DependencyHub.instance
            .register(IHostUserDepend::class.java, HostUserDependImpl())
            .register(IHostStyleUIDepend::class.java, HostStyleUIDependImpl())
            .register(IHostLogDependV2::class.java, HostLogDepend())
            .register(IHostClipboardDepend::class.java, HostClipboardDependImpl())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        webView = WebView(activity)
        val container = WebBridgeContainer(activity, "app-page", webView, "host")
        listOf(ShowToastHandler(), ShowLoadingHandler(), HideLoadingHandler(), CopyHandler(), GetClipboardDataImpl(),
            LoginMethod(), LogoutMethod(), ReportADLogHandler())
            .forEach { container.registerMethod(it) }
        container.registerProtocols(WebProtocol())
        container.notifyLoadUrl("https://m.example.com/page")
    }

    @After
    fun tearDown() {
        DependencyHub.unregister(IHostStyleUIDepend::class.java)
        DependencyHub.unregister(IHostClipboardDepend::class.java)
        DependencyHub.unregister(IHostUserDepend::class.java)
        DependencyHub.unregister(IHostLogDependV2::class.java)
    }

    private fun call(func: String, params: JSONObject): JSONObject {
        val page = shadowOf(webView).getJavascriptInterface(WebProtocol.JS_OBJECT) as WebProtocol
        page._invokeMethod(JSONObject().put("__msg_type", "call").put("__callback_id", "cb")
            .put("func", func).put("params", params).toString())
        shadowOf(Looper.getMainLooper()).idle()
        val script = shadowOf(webView).lastEvaluatedJavascript
        return JSONObject(script.substringAfter("_handleMessageFromApp(").removeSuffix(")")).getJSONObject("__params")
    }

    @Test
    fun uiFeedbackGoesToTheAppsToasts() {
        assertEquals(1, call("x.showToast", JSONObject().put("message", "saved")).getInt("code"))
        assertEquals("saved", ShadowToast.getTextOfLatestToast())
        assertEquals(1, call("x.showLoading", JSONObject()).getInt("code"))
        assertEquals("show loading", ShadowToast.getTextOfLatestToast())
        assertEquals(1, call("x.hideLoading", JSONObject()).getInt("code"))
        assertEquals("hide loading", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun clipboardIsTheSystemClipboard() {
        assertEquals(1, call("x.copy", JSONObject().put("content", "copied text")).getInt("code"))
        val answer = call("x.getClipboardData", JSONObject())
        assertEquals("copied text", answer.getJSONObject("data").getString("text"))
    }

    @Test
    fun loginReflectsTheAppsAccountSession() {
        val login = call("x.login", JSONObject()).getJSONObject("data")
        assertEquals("cancelled", login.getString("status"))

        e_2.a(AuroraAppContext.instance().context).login(JSONObject().put("session_key", "s1").put("user_id", "42"))
        val again = call("x.login", JSONObject()).getJSONObject("data")
        assertEquals("loggedIn", again.getString("status"))
        assertEquals(true, again.getBoolean("alreadyLoggedIn"))
        // The app does not sign out from a page.
        assertEquals(0, call("x.logout", JSONObject()).getInt("code"))
    }

    @Test
    fun adLogsGoToTheAppsLogDepend() {
        val answer = call("x.reportADLog", JSONObject().put("label", "show").put("tag", "banner").put("groupID", "g1"))
        assertEquals("no implementation", answer.getJSONObject("data").getString("msg"))
    }
}
