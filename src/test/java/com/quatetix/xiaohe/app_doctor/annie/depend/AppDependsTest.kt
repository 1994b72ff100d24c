/*
 * Drives the app's bridge host depends the way a web page would. setUp starts Annie, registers the
 * depends through initXBridge and opens a web page. Each test then posts x.* calls into the page's
 * JavaScript interface and reads the answer the bridge writes back as JavaScript. send, lastAnswer
 * and call form that round trip. tearDown unregisters the depend types and resets the runtime
 * debug values, so registrations and flags do not carry into the next test.
 */
package com.quatetix.xiaohe.app_doctor.annie.depend

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import android.webkit.WebView
import com.quatetix.business_base.applog.AuroraAppContext
import com.bytedance.sdk.xbridge.cn.platform.web.WebProtocol
import com.bytedance.sdk.xbridge.cn.runtime.depend.DependencyHub
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostContextDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostExternalStorageDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostLocationPermissionDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostMediaDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostNetworkDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostOpenDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.RetrofitProvider
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostPermissionDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostRouterDepend
import com.quatetix.xiaohe.app_doctor.annie.AnnieManager
import com.quatetix.xiaohe.app_doctor.ui.AnnieContainerActivity
import com.quatetix.xiaohe.app_doctor.ui.AppPages
import com.quatetix.xiaohe.app_doctor.utils.AppRuntimeState
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostClipboardDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostStyleUIDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostUserDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostLogDependV2
import com.bytedance.sdk.account.e.e_2
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.embedding.engine.loader.FlutterLoader
import io.flutter.plugins.GeneratedPluginRegistrant
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * The app's own depends, registered by AnnieManager.initXBridge as App starts it, serve a page's x.* calls.
 */
@RunWith(RobolectricTestRunner::class)
class AppDependsTest {
    /**
     * The page's host activity and its WebView, set anew in each setUp.
     */
    private lateinit var activity: FragmentActivity
    private lateinit var webView: WebView

    @Before
    fun setUp() {
        // App's start: Annie, then its depends' registration; the page as the app opens it, with its bridge.
        AppPages.startAnnie()
        // The depends are registered before the page opens, so the page's first call already goes
        // through them.
        AnnieManager.initXBridge()
        activity = AppPages.openWeb("https://m.example.com/page")
        webView = AppPages.webView(activity)
    }

    @After
    fun tearDown() {
        // These calls remove each listed depend type from DependencyHub so a registration made in
        // one test does not serve the next.
        DependencyHub.unregister(IHostStyleUIDepend::class.java)
        DependencyHub.unregister(IHostClipboardDepend::class.java)
        DependencyHub.unregister(IHostUserDepend::class.java)
        DependencyHub.unregister(IHostLogDependV2::class.java)
        DependencyHub.unregister(IHostContextDepend::class.java)
        DependencyHub.unregister(IHostRouterDepend::class.java)
        DependencyHub.unregister(IHostPermissionDepend::class.java)
        DependencyHub.unregister(IHostExternalStorageDepend::class.java)
        DependencyHub.unregister(IHostNetworkDepend::class.java)
        DependencyHub.unregister(RetrofitProvider::class.java)
        DependencyHub.unregister(IHostOpenDepend::class.java)
        DependencyHub.unregister(IHostMediaDepend::class.java)
        DependencyHub.unregister(IHostLocationPermissionDepend::class.java)
        // Resets the two runtime values that debugInfoIsTheAppsRuntimeState changes.
        AppRuntimeState.setDebugMode(false)
        AppRuntimeState.setAppName("")
    }

    /**
     * Posts a call message as page JavaScript does: a JSON string with message type call, the
     * fixed callback id cb, the function name and its params. The message goes to the object
     * registered under WebProtocol.JS_OBJECT, and idling the main looper then runs whatever the
     * depend posted there.
     */
    private fun send(func: String, params: JSONObject) {
        val page = shadowOf(webView).getJavascriptInterface(WebProtocol.JS_OBJECT) as WebProtocol
        page._invokeMethod(JSONObject().put("__msg_type", "call").put("__callback_id", "cb")
            .put("func", func).put("params", params).toString())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The bridge answers by evaluating _handleMessageFromApp(json) in the WebView. Stripping that
     * wrapper leaves the message, whose __params object holds code and data. Only the latest
     * evaluated script is read, so each answer must be read before the next call.
     */
    private fun lastAnswer(): JSONObject {
        val script = shadowOf(webView).lastEvaluatedJavascript
        return JSONObject(script.substringAfter("_handleMessageFromApp(").removeSuffix(")")).getJSONObject("__params")
    }

    /**
     * Used for depends that answer right away; calls whose answer waits on an outside event use
     * send and read lastAnswer later.
     */
    private fun call(func: String, params: JSONObject): JSONObject {
        send(func, params)
        return lastAnswer()
    }

    @Test
    fun uiFeedbackGoesToTheAppsToasts() {
        // Code 1 means the call succeeded. The loading calls surface as toasts with the fixed
        // texts show loading and hide loading.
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
        // Reading back after x.copy returns the copied text under data.text, so both calls use the
        // one system clipboard.
        val answer = call("x.getClipboardData", JSONObject())
        assertEquals("copied text", answer.getJSONObject("data").getString("text"))
    }

    @Test
    fun loginReflectsTheAppsAccountSession() {
        // With no account session, x.login answers status cancelled.
        val login = call("x.login", JSONObject()).getJSONObject("data")
        assertEquals("cancelled", login.getString("status"))

        // Once this account call records session s1 for user 42, the same x.login answers loggedIn
        // with alreadyLoggedIn true.
        e_2.a(AuroraAppContext.instance().context).login(JSONObject().put("session_key", "s1").put("user_id", "42"))
        val again = call("x.login", JSONObject()).getJSONObject("data")
        assertEquals("loggedIn", again.getString("status"))
        assertEquals(true, again.getBoolean("alreadyLoggedIn"))
        // The app does not sign out from a page.
        assertEquals(0, call("x.logout", JSONObject()).getInt("code"))
    }

    @Test
    fun adLogsGoToTheAppsLogDepend() {
        // The ad log call still answers, but its data.msg is no implementation.
        val answer = call("x.reportADLog", JSONObject().put("label", "show").put("tag", "banner").put("groupID", "g1"))
        assertEquals("no implementation", answer.getJSONObject("data").getString("msg"))
    }

    @Test
    fun debugInfoIsTheAppsRuntimeState() {
        // As App.applyInitArguments sets it for a BOE lane.
        AppRuntimeState.setDebugMode(true)
        // Debug mode true becomes useBOE and the app name becomes boeChannel, while usePPE stays
        // false.
        AppRuntimeState.setAppName("boe_feature")
        val info = call("x.getDebugInfo", JSONObject()).getJSONObject("data")
        assertEquals(true, info.getBoolean("useBOE"))
        assertEquals("boe_feature", info.getString("boeChannel"))
        assertEquals(false, info.getBoolean("usePPE"))
    }

    @Test
    fun storageItemsLiveInTheAppsStore() {
        // The stored value is a JSON object, yet the preference string read back parses as a JSON
        // array whose first element is that object. Step 2 must then come back intact through
        // getStorageItem.
        val item = JSONObject().put("key", "draft").put("data", JSONObject().put("step", 2))
        assertEquals(1, call("x.setStorageItem", item).getInt("code"))
        val stored = AuroraAppContext.instance().context.getSharedPreferences("annie_storage", Context.MODE_PRIVATE).getString("draft", null)
        assertEquals(2, org.json.JSONArray(stored).getJSONObject(0).getInt("step"))
        // Only one item is stored in this test, so draft is the first and only key listed.
        assertEquals("draft", call("x.getStorageInfo", JSONObject()).getJSONObject("data").getJSONArray("keys").getString(0))
        val read = call("x.getStorageItem", JSONObject().put("key", "draft")).getJSONObject("data")
        assertEquals(2, read.getJSONObject("data").getInt("step"))
        assertEquals(1, call("x.removeStorageItem", JSONObject().put("key", "draft")).getInt("code"))
        // After removal, reading the key answers with data.data as an empty string.
        assertEquals("", call("x.getStorageItem", JSONObject().put("key", "draft")).getJSONObject("data").getString("data"))
    }

    @Test
    fun openRoutesALynxSchemaAndCloseFinishesThePage() {
        // The url parameter is encoded so the page address stays one query value of the lynxview
        // schema.
        val schema = "sslocal://lynxview?url=" + Uri.encode("https://m.example.com/order.js")
        assertEquals(1, call("x.open", JSONObject().put("schema", schema)).getInt("code"))
        // A lynxview schema starts AnnieContainerActivity with the whole schema as its data and
        // the _animated extra set to true.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AnnieContainerActivity::class.java.name, started.component!!.className)
        assertEquals(Uri.parse(schema), started.data)
        assertEquals(true, started.extras!!.getBoolean("_animated"))
        // The app's own schemas go to the Dart app's router, the page's extra in the query.
        val engine = FlutterEngine(RuntimeEnvironment.getApplication(), FlutterLoader(), FlutterJNI())
        // A bare engine with the generated plugins registered exposes the channel that the app's
        // own schemas are routed to.
        GeneratedPluginRegistrant.registerWith(engine)
        val routed = mutableListOf<String>()
        // Each call on this channel is recorded as its methodName argument and params argument,
        // then answered with success.
        engine.dartExecutor.dartSide.setMethodCallHandler("aurora_flutter_share_data_lynx") { call, result ->
            routed.add("${call.argument<String>("methodName")} ${call.argument<String>("params")}")
            result.success("")
        }
        val appSchema = JSONObject().put("schema", "xiaohedoctor://consult?id=5").put("extra", JSONObject().put("from", "chat"))
        assertEquals(1, call("x.open", appSchema).getInt("code"))
        assertEquals(listOf("routeUrl " + JSONObject().put("url", "xiaohedoctor://consult?id=5&from=chat")), routed)
        // A schema that no route handler of the app takes is not opened.
        assertEquals(0, call("x.open", JSONObject().put("schema", "https://m.example.com/x")).getInt("code"))
        // x.close finishes the activity hosting the page.
        assertEquals(1, call("x.close", JSONObject()).getInt("code"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun permissionRequestsGoToTheAppsPermissionManager() {
        // Uses send rather than call, because the answer comes only after the permission result is
        // fed in below. It is then read with lastAnswer.
        send("x.requestPermission", JSONObject().put("permission", "camera"))
        val asked = shadowOf(activity).lastRequestedPermission
        // The page's name camera maps to the platform CAMERA permission, requested on its own.
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // Feeding the result back as the system would, then idling, lets the depend answer. A
        // granted result becomes status permitted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("permitted", lastAnswer().getJSONObject("data").getString("status"))

        // A refusal reaches the page as not granted.
        send("x.requestPermission", JSONObject().put("permission", "microphone"))
        val again = shadowOf(activity).lastRequestedPermission
        // A denied microphone request comes back as status undetermined.
        activity.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("undetermined", lastAnswer().getJSONObject("data").getString("status"))
    }

    @Test
    fun requestsCarryTheAppsCommonParams() {
        // use shuts the server down even when an assertion fails inside the block.
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("""{"ok":true}"""))
            // A GET with params: page 1 must arrive as a query parameter alongside the common
            // param device_platform=android.
            val request = JSONObject().put("url", server.url("/api/orders").toString()).put("method", "get")
                .put("params", JSONObject().put("page", 1))
            val answer = call("x.request", request)
            // takeRequest waits up to five seconds and returns null on timeout, which the !! turns
            // into a failure.
            val sent = server.takeRequest(5, TimeUnit.SECONDS)!!
            assertEquals("android", sent.requestUrl!!.queryParameter("device_platform"))
            assertEquals("1", sent.requestUrl!!.queryParameter("page"))
            // The server's JSON body comes back parsed under data.response.
            assertEquals(true, answer.getJSONObject("data").getJSONObject("response").getBoolean("ok"))
        }
    }
}
