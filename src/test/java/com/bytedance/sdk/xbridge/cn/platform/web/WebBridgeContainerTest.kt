/*
 * Drives the web bridge the way a page's script does: each test passes a JSON call message to the
 * object the WebView exposes under WebProtocol.JS_OBJECT, runs the main looper, and parses the
 * reply that the container evaluates back into the page as a _handleMessageFromApp(...) script.
 * setUp opens a page through AppPages and keeps its activity, WebView, bridge container and
 * session id, which later assertions compare against. Host behavior comes from depends registered
 * on DependencyHub inside try/finally, so each test removes what it added and the next test sees
 * no depend. In the answers checked here, 1 is success, -1 an auth refusal, -2 an unknown method,
 * -3 bad or missing params, and 0 the reply when a needed host depend or permission is absent.
 */
package com.bytedance.sdk.xbridge.cn.platform.web

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import com.bytedance.sdk.xbridge.cn.auth.bean.AuthConfigV1Bean
import com.bytedance.sdk.xbridge.cn.runtime.depend.GeckoInfoCallback
import com.bytedance.sdk.xbridge.cn.runtime.depend.GeckoInfoProvider
import com.bytedance.sdk.xbridge.cn.runtime.depend.GeckoInfoResult
import com.bytedance.sdk.xbridge.cn.runtime.depend.GeckoUpdateCallback
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.runtime.depend.DependencyHub
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostClipboardDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostLogDependV2
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostRouterDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostStyleUIDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.IReportADLogResultCallback
import com.bytedance.sdk.xbridge.cn.runtime.model.ReportADLogModel
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostUserDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.ActionSheetBuilder
import com.bytedance.sdk.xbridge.cn.runtime.depend.DialogBuilder
import com.bytedance.sdk.xbridge.cn.runtime.depend.ShowActionSheetListener
import com.google.gson.Gson
import com.quatetix.xiaohe.app_doctor.ui.AnnieContainerActivity
import com.quatetix.xiaohe.app_doctor.ui.AppPages
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Bridge calls sent as a page's script sends them, through the WebView's JS interface, in the container that the
 * app opens for a web page.
 */
@RunWith(RobolectricTestRunner::class)
class WebBridgeContainerTest {
    private lateinit var activity: Activity
    private lateinit var webView: WebView
    private lateinit var container: WebBridgeContainer
    /**
     * Read by reflection from the page activity's sessionId field; x.getContainerID must return it
     * and x.open with replace must close it.
     */
    private lateinit var containerId: String

    @Before
    fun setUp() {
        // The page as the app opens it: its container makes its bridge with the app's bridge service's finders.
        AppPages.startAnnie()
        // The auth tests below write their rule patterns to match this exact URL.
        val page = AppPages.openWeb("https://m.example.com/page")
        activity = page
        webView = AppPages.webView(page)
        // The cast is needed because getAuth and sendEvent are called on the web container type.
        container = AppPages.bridge(page) as WebBridgeContainer
        // getDeclaredField finds only fields declared on AnnieContainerActivity itself, and
        // get(page) throws unless the page is an instance of that class.
        containerId = AnnieContainerActivity::class.java.getDeclaredField("sessionId").apply { isAccessible = true }.get(page) as String
    }

    /**
     * Wraps func and params in the envelope a page sends, with __msg_type "call" and a callback id
     * that defaults to "cb1", and serialises it to text because _invokeMethod takes the raw
     * string. It returns the whole reply envelope rather than just __params, so tests can check
     * the reply's type and callback id.
     */
    private fun call(func: String, params: JSONObject, id: String = "cb1"): JSONObject {
        // The object registered through addJavascriptInterface, so _invokeMethod is the same entry
        // point a page's script reaches.
        val page = shadowOf(webView).getJavascriptInterface(WebProtocol.JS_OBJECT) as WebProtocol
        page._invokeMethod(JSONObject().put("__msg_type", "call").put("__callback_id", id)
            .put("func", func).put("params", params).toString())
        return lastMessage()
    }

    /**
     * Used both for call replies and for events pushed with no call, since both arrive as
     * evaluated scripts.
     */
    private fun lastMessage(): JSONObject {
        // The reply is posted to the main looper, so it only reaches the WebView after the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle()
        // Only the most recent script is kept, so each reply must be read before the next call
        // overwrites it.
        val script = shadowOf(webView).lastEvaluatedJavascript
        // Strips the wrapper, e.g. _handleMessageFromApp({"__msg_type":"callback"}) leaves
        // {"__msg_type":"callback"}.
        return JSONObject(script.substringAfter("_handleMessageFromApp(").removeSuffix(")"))
    }

    @Test
    fun callIsDispatchedAndAnsweredOnItsCallback() {
        // The reply comes back as type "callback" under the call's own id, with the payload in
        // __params.
        val message = call("x.getContainerID", JSONObject())
        assertEquals("callback", message.getString("__msg_type"))
        assertEquals("cb1", message.getString("__callback_id"))
        val answer = message.getJSONObject("__params")
        assertEquals(1, answer.getInt("code"))
        assertEquals(containerId, answer.getJSONObject("data").getString("containerID"))
    }

    @Test
    fun canIUseLooksUpTheContainersMethods() {
        // For a registered method, isAvailable is true and results starts with containerID, the
        // field x.getContainerID returns.
        val known = call("x.canIUse", JSONObject().put("method", "x.getContainerID")).getJSONObject("__params")
        assertEquals(true, known.getJSONObject("data").getBoolean("isAvailable"))
        assertEquals("containerID", known.getJSONObject("data").getJSONArray("results").getString(0))
        // A name no method is registered under reports isAvailable false instead of an error code.
        val unknown = call("x.canIUse", JSONObject().put("method", "x.nothing")).getJSONObject("__params")
        assertEquals(false, unknown.getJSONObject("data").getBoolean("isAvailable"))
    }

    @Test
    fun unknownMethodsAndMissingParamsAreRefused() {
        // -2 for a method name nothing handles; -3 for x.canIUse called without its required
        // method param.
        assertEquals(-2, call("x.nothing", JSONObject()).getJSONObject("__params").getInt("code"))
        assertEquals(-3, call("x.canIUse", JSONObject()).getJSONObject("__params").getInt("code"))
    }

    @Test
    fun authRulesOfThePageUrlDecide() {
        // The rule matches the page URL, grants PUBLIC access and excludes x.getContainerID by
        // name.
        val rules = Gson().fromJson(
            """[{"pattern":"^https://m\\.example\\.com/page","access":"PUBLIC","includedMethods":[],"excludedMethods":["x.getContainerID"]}]""",
            Array<AuthConfigV1Bean>::class.java
        ).toList()
        // The rules are filed under example.com, yet the -1 answers below show they apply to the
        // page on m.example.com.
        container.getAuth().setConfig("host", mapOf("example.com" to rules))
        // The exclusion refuses the method even though its access level would otherwise pass.
        assertEquals(-1, call("x.getContainerID", JSONObject()).getJSONObject("__params").getInt("code"))
        // x.canIUse is PROTECT and the rule grants only public access.
        assertEquals(-1, call("x.canIUse", JSONObject().put("method", "a")).getJSONObject("__params").getInt("code"))
    }

    @Test
    fun authRulesOfAPageUrlWithAPortDecide() {
        // Same rule with a port in the pattern, so the URL matched against it keeps the :8443
        // port.
        val page = AppPages.openWeb("https://m.example.com:8443/page")
        // call() always reads the webView field, so it is pointed at the new page before calling.
        webView = AppPages.webView(page)
        val rules = Gson().fromJson(
            """[{"pattern":"^https://m\\.example\\.com:8443/page","access":"PUBLIC","includedMethods":[],"excludedMethods":["x.getContainerID"]}]""",
            Array<AuthConfigV1Bean>::class.java
        ).toList()
        (AppPages.bridge(page) as WebBridgeContainer).getAuth().setConfig("host", mapOf("example.com" to rules))
        assertEquals(-1, call("x.getContainerID", JSONObject()).getJSONObject("__params").getInt("code"))
    }

    @Test
    fun eventsReachThePage() {
        // sendEvent pushes to the page without any call; lastMessage reads it directly.
        container.sendEvent("appStateChange", mapOf("active" to true))
        val message = lastMessage()
        // Events carry __event_id where call replies carry __callback_id, and the map arrives as
        // __params.
        assertEquals("event", message.getString("__msg_type"))
        assertEquals("appStateChange", message.getString("__event_id"))
        assertEquals(true, message.getJSONObject("__params").getBoolean("active"))
    }

    @Test
    fun paramsGetTheirDefaultsAndOptionsAreChecked() {
        // x.defaultTest echoes its resolved params as a JSON string in data.result, so defaults
        // can be read back.
        val answer = call("x.defaultTest", JSONObject().put("fruit", "apple").put("nest1", JSONObject().put("boolValue", false)))
            .getJSONObject("__params")
        val echo = JSONObject(answer.getJSONObject("data").getString("result"))
        // intNum and strValue were not sent and come back as the defaults 1 and "abc".
        assertEquals(1, echo.getInt("intNum"))
        assertEquals("abc", echo.getString("strValue"))
        // Inside a nested object, the sent boolValue false is kept while the missing intNum still
        // gets its default 1.
        assertEquals(false, echo.getJSONObject("nest1").getBoolean("boolValue"))
        assertEquals(1, echo.getJSONObject("nest1").getInt("intNum"))
        // fruit is checked against allowed options: "apple" passed above, "cherry" is refused with
        // -3.
        assertEquals(-3, call("x.defaultTest", JSONObject().put("fruit", "cherry")).getJSONObject("__params").getInt("code"))
    }

    @Test
    fun storedItemsComeBackAndAreListed() {
        val item = JSONObject().put("key", "profile").put("data", JSONObject().put("age", 3))
        // Stored values may be whole JSON objects and come back under data.data unchanged.
        assertEquals(1, call("x.setStorageItem", item).getJSONObject("__params").getInt("code"))
        val read = call("x.getStorageItem", JSONObject().put("key", "profile")).getJSONObject("__params")
        assertEquals(3, read.getJSONObject("data").getJSONObject("data").getInt("age"))
        // getStorageInfo lists the stored keys; only "profile" has been set here, so it is at
        // index 0.
        val keys = call("x.getStorageInfo", JSONObject()).getJSONObject("__params").getJSONObject("data").getJSONArray("keys")
        assertEquals("profile", keys.getString(0))
        // A biz keeps its items apart.
        assertEquals(true, call("x.getStorageItem", JSONObject().put("key", "profile").put("biz", "live"))
            .getJSONObject("__params").getJSONObject("data").isNull("data"))
        assertEquals(1, call("x.removeStorageItem", JSONObject().put("key", "profile")).getJSONObject("__params").getInt("code"))
        // Removing a key that is no longer there is refused with -3 rather than answered as
        // success.
        assertEquals(-3, call("x.removeStorageItem", JSONObject().put("key", "profile")).getJSONObject("__params").getInt("code"))
    }

    @Test
    fun loadingGoesToTheHostUi() {
        // Before a style UI depend is registered, x.showLoading answers 0.
        assertEquals(0, call("x.showLoading", JSONObject()).getJSONObject("__params").getInt("code"))
        val shown = mutableListOf<String>()
        DependencyHub.register(IHostStyleUIDepend::class.java, object : IHostStyleUIDepend {
            // add returns true, so each override reports success back to the bridge.
            override fun showLoading(context: BridgeCallContext?): Boolean? = shown.add("show")
            override fun hideLoading(context: BridgeCallContext?): Boolean? = shown.add("hide")
        })
        try {
            assertEquals(1, call("x.showLoading", JSONObject().put("text", "wait")).getJSONObject("__params").getInt("code"))
            assertEquals(1, call("x.hideLoading", JSONObject()).getJSONObject("__params").getInt("code"))
            // Both calls reach the host in call order; the text param does not change which method
            // is used.
            assertEquals(listOf("show", "hide"), shown)
        } finally {
            // DependencyHub is shared, so leaving this registered would change other tests'
            // answers.
            DependencyHub.unregister(IHostStyleUIDepend::class.java)
        }
    }

    @Test
    fun clipboardGoesThroughTheHost() {
        // Holds one ClipData, so what x.copy sets is what x.getClipboardData reads back.
        var clip: ClipData? = null
        DependencyHub.register(IHostClipboardDepend::class.java, object : IHostClipboardDepend {
            override fun getClipData(context: Context, bridgeContext: BridgeCallContext, bridgeName: String) = clip
            override fun setClipData(context: Context, bridgeContext: BridgeCallContext, bridgeName: String, clipData: ClipData) {
                clip = clipData
            }
        })
        try {
            // The content string is wrapped into a ClipData before it reaches setClipData.
            assertEquals(1, call("x.copy", JSONObject().put("content", "copied text")).getJSONObject("__params").getInt("code"))
            val answer = call("x.getClipboardData", JSONObject()).getJSONObject("__params")
            assertEquals("copied text", answer.getJSONObject("data").getString("text"))
        } finally {
            DependencyHub.unregister(IHostClipboardDepend::class.java)
        }
    }

    @Test
    fun adAndAppLogsGoToTheHostLog() {
        // Collects every ad log the host receives so the mapping to ReportADLogModel can be
        // checked.
        val logged = mutableListOf<ReportADLogModel>()
        val events = mutableListOf<Pair<String, Map<String, String>?>>()
        DependencyHub.register(IHostLogDependV2::class.java, object : IHostLogDependV2 {
            override fun handleReportADLog(bridgeContext: BridgeCallContext?, name: String, params: ReportADLogModel, callback: IReportADLogResultCallback) {
                logged.add(params)
                // The host's success message comes back to the page as data.msg.
                callback.onSuccess("logged")
            }
            override fun onEventV3Map(eventName: String, params: MutableMap<String, String>?) {
                events.add(eventName to params)
            }
        })
        try {
            val answer = call("x.reportADLog", JSONObject().put("label", "show").put("tag", "banner").put("groupID", "g1"))
                .getJSONObject("__params")
            assertEquals("logged", answer.getJSONObject("data").getString("msg"))
            // label, tag and groupID land in the model's first, second and fourth fields; the
            // fields not sent stay null, and single() proves exactly one log was sent.
            assertEquals(ReportADLogModel("show", "banner", null, "g1", null, null, null), logged.single())
            // A call missing tag is refused with -3 and never reaches the host, as single() above
            // already holds.
            assertEquals(-3, call("x.reportADLog", JSONObject().put("label", "show")).getJSONObject("__params").getInt("code"))
            // params mixes a number and an array to show how non-string values reach the host map.
            val appLog = JSONObject().put("eventName", "card_show").put("params", JSONObject().put("id", 7).put("tags", org.json.JSONArray().put("a")))
            assertEquals(1, call("x.reportAppLog", appLog).getJSONObject("__params").getInt("code"))
            // Values are flattened to strings: 7 becomes "7" and the array becomes its JSON text
            // ["a"].
            assertEquals("card_show" to mapOf("id" to "7", "tags" to "[\"a\"]"), events.single())
        } finally {
            DependencyHub.unregister(IHostLogDependV2::class.java)
        }
    }

    @Test
    fun adLogWithoutAHostLogDependIsAnswered() {
        // A non-default callback id shows the answer is routed back to this call's own id.
        val message = call("x.reportADLog", JSONObject().put("label", "show").put("tag", "banner"), "cb9")
        assertEquals("cb9", message.getString("__callback_id"))
        // With no host log depend registered, the call is still answered, with code 0.
        assertEquals(0, message.getJSONObject("__params").getInt("code"))
    }

    @Test
    fun feedbackUiAnswersWithTheUsersChoice() {
        assertEquals(1, call("x.showToast", JSONObject().put("message", "saved")).getJSONObject("__params").getInt("code"))
        // x.showToast needs no host depend; the platform Toast carries the message.
        assertEquals("saved", ShadowToast.getTextOfLatestToast())

        DependencyHub.register(IHostStyleUIDepend::class.java, object : IHostStyleUIDepend {
            override fun showDialog(dialogBuilder: DialogBuilder): Boolean? {
                assertEquals("Delete?", dialogBuilder.message)
                // Pressing the positive button is what makes the page receive action "confirm".
                dialogBuilder.onPositive()
                return true
            }
            override fun showActionSheet(actionSheetBuilder: ActionSheetBuilder, showActionSheetListener: ShowActionSheetListener): Boolean? {
                // The actions hold the titles in page order, so "Copy" is at index 1 of ["Share",
                // "Copy"].
                showActionSheetListener.onSelect(actionSheetBuilder.actions.indexOf("Copy"))
                return true
            }
        })
        try {
            val modal = call("x.showModal", JSONObject().put("content", "Delete?")).getJSONObject("__params")
            assertEquals("confirm", modal.getJSONObject("data").getString("action"))
            val actions = org.json.JSONArray().put(JSONObject().put("title", "Share")).put(JSONObject().put("title", "Copy"))
            val sheet = call("x.showActionSheet", JSONObject().put("actions", actions)).getJSONObject("__params").getJSONObject("data")
            assertEquals("select", sheet.getString("action"))
            // The chosen index comes back as detail.index with action "select".
            assertEquals(1, sheet.getJSONObject("detail").getInt("index"))
        } finally {
            DependencyHub.unregister(IHostStyleUIDepend::class.java)
        }
    }

    @Test
    fun openAndCloseGoThroughTheHostRouter() {
        val routed = mutableListOf<String>()
        DependencyHub.register(IHostRouterDepend::class.java, object : IHostRouterDepend {
            // Records each schema with the "from" entry of the extra map, then returns true from
            // add.
            override fun openSchema(bridgeCallContext: BridgeCallContext?, schema: String?, param: Map<String, Any?>?, context: Context?): Boolean =
                routed.add("open $schema ${param?.get("from")}")
            override fun closeView(bridgeContext: BridgeCallContext?, containerID: String?, animated: Boolean): Boolean =
                routed.add("close $containerID $animated")
        })
        try {
            // replace asks for this page to be closed once the new schema has opened.
            val open = JSONObject().put("schema", "app://detail?id=3").put("replace", true).put("extra", JSONObject().put("from", "feed"))
            assertEquals(1, call("x.open", open).getJSONObject("__params").getInt("code"))
            // The page is replaced: closed once the new one has opened.
            assertEquals(listOf("open app://detail?id=3 feed", "close $containerId false"), routed)
            // Without a schema the call is refused with -3 before the router is used.
            assertEquals(-3, call("x.open", JSONObject().put("replace", true)).getJSONObject("__params").getInt("code"))
            // Cleared so the next assertion sees only the closes of x.close.
            routed.clear()
            val close = JSONObject().put("containerIDs", org.json.JSONArray().put("a").put("b")).put("animated", true)
            assertEquals(1, call("x.close", close).getJSONObject("__params").getInt("code"))
            // Each listed container id is closed in list order, each with the requested animated
            // flag.
            assertEquals(listOf("close a true", "close b true"), routed)
        } finally {
            DependencyHub.unregister(IHostRouterDepend::class.java)
        }
    }

    @Test
    fun pageChromeIsSetOnTheActivityAndThePageReloads() {
        // visible false and style "dark" are the two settings the window assertions check.
        val bar = JSONObject().put("style", "dark").put("visible", false).put("backgroundColor", "#FF000080")
        assertEquals(1, call("x.configureStatusBar", bar).getJSONObject("__params").getInt("code"))
        val window = activity.window
        // Hiding the status bar sets the fullscreen flag on the page activity's window.
        assertTrue(window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        // Style "dark" sets the light status bar flag on the decor view.
        assertTrue(window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
        // A style outside the accepted values is refused with -3.
        assertEquals(-3, call("x.configureStatusBar", JSONObject().put("style", "blue")).getJSONObject("__params").getInt("code"))

        val reload = call("x.reloadView", JSONObject()).getJSONObject("__params")
        assertEquals(1, reload.getInt("code"))
        // x.reloadView reloads the page's WebView exactly once.
        assertEquals(1, shadowOf(webView).reloadInvocations)
    }

    @Test
    fun geckoInfoComesFromTheHostsGeckoService() {
        val gecko = JSONObject().put("accessKey", "key-1").put("channel", "card")
        // Without a registered info provider the call answers 0.
        assertEquals(0, call("x.getGeckoInfo", gecko).getJSONObject("__params").getInt("code"))
        DependencyHub.register(GeckoInfoProvider::class.java, object : GeckoInfoProvider {
            override fun getGeckoInfo(accessKey: String?, channel: String?, callback: GeckoInfoCallback): Unit? =
                callback.onResult(GeckoInfoResult(channel == "card").apply { version = "$accessKey-7" })
            override fun updateGecko(accessKey: String?, channel: String?, callback: GeckoUpdateCallback, enableDownloadAutoRetry: Boolean): Unit? =
                callback.onSkipUpdate()
        })
        try {
            val info = call("x.getGeckoInfo", gecko).getJSONObject("__params").getJSONObject("data")
            assertEquals(true, info.getBoolean("needUpdate"))
            assertEquals("key-1-7", info.getString("version"))
            assertEquals(0, call("x.updateGecko", gecko).getJSONObject("__params").getJSONObject("data").getInt("statusCode"))
        } finally {
            DependencyHub.unregister(GeckoInfoProvider::class.java)
        }
    }

    @Test
    fun userDomainItemsBelongToTheSignedInUser() {
        val item = JSONObject().put("key", "draft").put("data", JSONObject().put("text", "hi"))
        // Without a signed-in user depend, writing answers 0.
        assertEquals(0, call("x.setUserDomainStorageItem", item).getJSONObject("__params").getInt("code"))
        // A var so the test can switch users between calls.
        var userId = "u1"
        DependencyHub.register(IHostUserDepend::class.java, object : IHostUserDepend {
            override fun hasLogin() = true
            override fun getUserId() = userId
            override fun login(activity: Activity, loginCallback: IHostUserDepend.ILoginStatusCallback, params: Map<String, String>?) {}
            override fun login(activity: Activity, loginCallback: IHostUserDepend.ILoginStatusCallback, params: Map<String, String>?, tips: IHostUserDepend.LoginParamsExt) {}
            override fun logout(activity: Activity, logoutCallback: IHostUserDepend.ILogoutStatusCallback, params: Map<String, String>?) {}
        })
        try {
            assertEquals("success", call("x.setUserDomainStorageItem", item).getJSONObject("__params").getJSONObject("data").getString("status"))
            // Stored with expiredTime 1000; the key listing below holds only "draft", so this
            // entry is left out.
            call("x.setUserDomainStorageItem", JSONObject().put("key", "old").put("data", 1).put("expiredTime", 1000L))
            val read = call("x.getUserDomainStorageItem", JSONObject().put("key", "draft")).getJSONObject("__params").getJSONObject("data")
            assertEquals("hi", read.getJSONObject("value").getString("text"))
            val keys = call("x.getUserDomainStorageInfo", JSONObject()).getJSONObject("__params").getJSONObject("data").getJSONArray("keys")
            // The whole array is compared, so "old" must not be listed at all.
            assertEquals("[\"draft\"]", keys.toString())
            userId = "u2"
            // Under user u2 the same key reads as null, so entries are kept per user id.
            assertTrue(call("x.getUserDomainStorageItem", JSONObject().put("key", "draft")).getJSONObject("__params").getJSONObject("data").isNull("value"))
            userId = "u1"
            // Switched back to u1 so the removal hits the entry that was stored.
            assertEquals(1, call("x.removeUserDomainStorageItem", JSONObject().put("key", "draft")).getJSONObject("__params").getInt("code"))
            // A second removal finds nothing and is refused with -3.
            assertEquals(-3, call("x.removeUserDomainStorageItem", JSONObject().put("key", "draft")).getJSONObject("__params").getInt("code"))
        } finally {
            DependencyHub.unregister(IHostUserDepend::class.java)
        }
    }

    @Test
    fun deviceSettingsGoToThePagesWindowVibratorAndLocation() {
        // A lambda so each check reads the window flags as they are after the previous call.
        val flags = { activity.window.attributes.flags }
        assertEquals(1, call("x.allowCaptureScreen", JSONObject().put("allow", false)).getJSONObject("__params").getInt("code"))
        // allow false sets FLAG_SECURE; allow true below clears it again.
        assertTrue(flags() and WindowManager.LayoutParams.FLAG_SECURE != 0)
        call("x.allowCaptureScreen", JSONObject().put("allow", true))
        assertEquals(0, flags() and WindowManager.LayoutParams.FLAG_SECURE)
        // isOn true sets FLAG_KEEP_SCREEN_ON on the page's window.
        call("x.setScreenOn", JSONObject().put("isOn", true))
        assertTrue(flags() and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)

        val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as android.os.Vibrator
        // Starts a long vibration directly so x.stopVibrate has something to stop.
        vibrator.vibrate(60_000L)
        assertEquals(1, call("x.stopVibrate", JSONObject()).getJSONObject("__params").getInt("code"))
        assertEquals(false, shadowOf(vibrator).isVibrating)

        // Before the location permission is granted, x.getLocation answers 0.
        assertEquals(0, call("x.getLocation", JSONObject()).getJSONObject("__params").getInt("code"))
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = activity.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        // The GPS provider must be enabled as well as permitted before a location is reported.
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).simulateLocation(android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply {
            latitude = 31.2
            longitude = 121.5
            // Current time as the fix time, so the simulated location is recent.
            time = System.currentTimeMillis()
        })
        val place = call("x.getLocation", JSONObject()).getJSONObject("__params").getJSONObject("data")
        assertEquals(true, place.getBoolean("enable"))
        // The reported latitude is the simulated 31.2, with enable true.
        assertEquals(31.2, place.getDouble("latitude"), 0.0)
    }
}
