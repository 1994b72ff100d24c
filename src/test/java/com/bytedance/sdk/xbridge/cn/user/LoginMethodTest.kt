/*
 * Checks x.login and x.logout through a host user depend whose state lives in this test's fields:
 * loggedIn is what hasLogin reports, and extras records the params each login receives. The
 * container has only the login and logout methods and the web protocol. tearDown unregisters the
 * depend and deactivates the login status event, since both are shared beyond one test instance.
 * call() sends one message, idles the main looper and returns the reply's __params.
 */
package com.bytedance.sdk.xbridge.cn.user

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import com.bytedance.ies.xbridge.event.AppEvent
import com.bytedance.ies.xbridge.event.EventCenter
import com.bytedance.ies.xbridge.event.XEvent
import com.bytedance.sdk.xbridge.cn.platform.web.WebBridgeContainer
import com.bytedance.sdk.xbridge.cn.platform.web.WebProtocol
import com.bytedance.sdk.xbridge.cn.runtime.depend.DependencyHub
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostUserDepend
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * x.login and x.logout through the host's account, as a page calls them.
 */
@RunWith(RobolectricTestRunner::class)
class LoginMethodTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val webView = WebView(activity)
    private var loggedIn = false
    /**
     * One entry per host login, so the test can check both how many logins ran and what they
     * received.
     */
    private val extras = mutableListOf<Map<String, String>?>()

    init {
        WebBridgeContainer(activity, "c", webView, "host").apply {
            registerMethod(LoginMethod())
            registerMethod(LogoutMethod())
            registerProtocols(WebProtocol())
        }
        DependencyHub.register(IHostUserDepend::class.java, object : IHostUserDepend {
            override fun hasLogin() = loggedIn
            override fun login(activity: Activity, loginCallback: IHostUserDepend.ILoginStatusCallback, params: Map<String, String>?) {
                extras.add(params)
                loggedIn = true
                loginCallback.onSuccess()
            }
            // The overload with extra tips goes through the three-argument login, so both paths
            // record the same way.
            override fun login(activity: Activity, loginCallback: IHostUserDepend.ILoginStatusCallback, params: Map<String, String>?, tips: IHostUserDepend.LoginParamsExt) =
                login(activity, loginCallback, params)
            override fun logout(activity: Activity, logoutCallback: IHostUserDepend.ILogoutStatusCallback, params: Map<String, String>?) {
                loggedIn = false
                logoutCallback.onSuccess()
            }
        })
    }

    @After
    fun tearDown() {
        DependencyHub.unregister(IHostUserDepend::class.java)
        AppEvent.LoginStatusChange.unActive()
    }

    private fun call(func: String, params: JSONObject): JSONObject {
        val page = shadowOf(webView).getJavascriptInterface(WebProtocol.JS_OBJECT) as WebProtocol
        page._invokeMethod(JSONObject().put("__callback_id", "1").put("func", func).put("params", params).toString())
        shadowOf(Looper.getMainLooper()).idle()
        val script = shadowOf(webView).lastEvaluatedJavascript
        return JSONObject(script.substringAfter("_handleMessageFromApp(").removeSuffix(")")).getJSONObject("__params")
    }

    @Test
    fun loginAndLogoutGoThroughTheHostAccount() {
        val events = mutableListOf<XEvent>()
        // Records every login status event, and the event is activated so the login's change
        // reaches the listener.
        EventCenter.register(AppEvent.LoginStatusChange.eventName) { events.add(it) }
        AppEvent.LoginStatusChange.active()

        // The page's context object is passed on to the host login as its params map.
        val login = call("x.login", JSONObject().put("context", JSONObject().put("from", "card"))).getJSONObject("data")
        assertEquals("loggedIn", login.getString("status"))
        // alreadyLoggedIn is false because hasLogin was false before the call.
        assertEquals(false, login.getBoolean("alreadyLoggedIn"))
        assertEquals(mapOf("from" to "card"), extras.single())
        // One status change event with isLogin true follows the login.
        assertEquals(mapOf("isLogin" to true), events.single().params)

        // After the first login, hasLogin is true, so a second call reports alreadyLoggedIn.
        assertEquals(true, call("x.login", JSONObject()).getJSONObject("data").getBoolean("alreadyLoggedIn"))
        assertEquals("loggedOut", call("x.logout", JSONObject()).getJSONObject("data").getString("status"))
        // Logout went through the host depend, which cleared loggedIn.
        assertEquals(false, loggedIn)
    }
}
