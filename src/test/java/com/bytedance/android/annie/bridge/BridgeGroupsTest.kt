/*
 * Calls each group of bridge methods the way a card's page would, mostly through BridgeTestPage
 * and callPage, and checks both the JSON answers and their effects on the activity, the file
 * system and a MockWebServer. Network methods point at the mock server, which serves queued
 * responses in order and hands recorded requests back through takeRequest. openWriteAndClose takes
 * the call function as a parameter, so the same open, send and close sequence runs against plain
 * cards, AnnieProActivity pages and AnnieX pages. Host dependencies are swapped in ServiceCenter
 * or DependencyHub.
 */
package com.bytedance.android.annie.bridge

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.Base64
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.bridge.method.CloseContainersByIdMethod
import com.bytedance.android.annie.bridge.method.DownloadFileMethod
import com.bytedance.android.annie.bridge.method.UploadFileBridgeMethod
import com.bytedance.android.annie.bridge.method.ConnectSocketMethod
import com.bytedance.android.annie.bridge.method.CloseSocketMethod
import com.bytedance.android.annie.bridge.method.FetchMethod
import com.bytedance.android.annie.bridge.method.GetAppInfoMethod
import com.bytedance.android.annie.bridge.method.GetUserInfoMethod
import com.bytedance.android.annie.bridge.method.IChooseMediaResultCallback
import com.bytedance.android.annie.bridge.method.ItemCatalog
import com.bytedance.android.annie.bridge.method.MethodCallParams
import com.bytedance.android.annie.bridge.method.MakePhoneCallMethod
import com.bytedance.android.annie.bridge.method.ReportALogMethod
import com.bytedance.android.annie.bridge.method.ReportEventMethod
import com.bytedance.android.annie.bridge.method.RequestMethod
import com.bytedance.android.annie.bridge.method.SaveDataURLMethod
import com.bytedance.android.annie.bridge.method.SendSocketDataMethod
import com.bytedance.android.annie.bridge.method.asr.StartSpeechRecognitionMethod
import com.bytedance.android.annie.bridge.method.permission.CheckPermissionMethod
import com.bytedance.android.annie.business.container.AnnieXLiveFragment
import com.bytedance.android.annie.service.ServiceCenter
import com.bytedance.android.annie.service.event.EventReporter
import com.bytedance.android.annie.service.ui.ChooseMediaService
import com.bytedance.sdk.xbridge.cn.runtime.depend.DependencyHub
import com.bytedance.annie.pro.ui.AnnieProActivity
import com.bytedance.annie.pro.ui.AnnieProFragment
import com.bytedance.ies.bullet.R
import com.bytedance.ies.web.jsbridge2.JsBridge2
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostUserDepend
import com.google.gson.Gson
import com.quatetix.xiaohe.app_doctor.ui.AppPages
import okhttp3.WebSocket
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Each bridge group as a card's page calls it.
 */
@RunWith(RobolectricTestRunner::class)
class BridgeGroupsTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own server, which
     * tearDown shuts down.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
        // Only appInfoAndAccountAreAnswered registers IHostUserDepend. Removing it after every
        // test keeps that user from reaching later tests.
        DependencyHub.unregister(IHostUserDepend::class.java)
    }

    @Test
    fun closeFinishesTheCardsActivity() {
        val page = BridgeTestPage()

        // close answers code 1 and must finish the page's own activity, which Robolectric then
        // reports as finishing.
        assertEquals(1, page.call("close").getInt("code"))
        assertTrue(page.activity.isFinishing)
    }

    @Test
    fun fetchAndRequestReachTheServer() {
        // Responses are served in enqueue order: the first goes to fetch and the second to
        // request.
        server.enqueue(MockResponse().setBody("""{"room": 7}""").addHeader("x-tt-logid", "L1"))
        server.enqueue(MockResponse().setResponseCode(201).setBody("""{"saved": true}"""))
        val page = BridgeTestPage()

        // No method is given, and the params object is expected to reach the server as the query
        // string, which the first takeRequest confirms as id=7.
        val fetched = page.call("fetch", JSONObject().put("url", server.url("/room").toString()).put("params", JSONObject().put("id", "7")))
        // fetch gives the parsed body under raw and the response headers under header, so the
        // queued x-tt-logid value L1 is read back.
        assertEquals(7, fetched.getJSONObject("raw").getInt("room"))
        assertEquals("L1", fetched.getJSONObject("header").getString("x-tt-logid"))
        assertEquals("7", server.takeRequest().requestUrl!!.queryParameter("id"))

        // The JSON body object must reach the server unchanged as the text {"a":1}.
        val requested = page.call("request", JSONObject().put("url", server.url("/save").toString()).put("method", "POST")
            .put("header", JSONObject().put("Content-Type", "application/json")).put("body", JSONObject().put("a", 1)).put("needCommonParams", false))
        // request reports the HTTP status as httpCode, here the queued 201, and the parsed body
        // under response.
        assertEquals(201, requested.getInt("httpCode"))
        assertTrue(requested.getJSONObject("response").getBoolean("saved"))
        assertEquals("""{"a":1}""", server.takeRequest().body.readUtf8())

        // Two more responses are queued: the file content for downloadFile, then the JSON answer
        // for uploadFile.
        server.enqueue(MockResponse().setBody("file-bytes"))
        server.enqueue(MockResponse().setBody("""{"stored": "f1"}"""))
        val downloaded = page.call("downloadFile", JSONObject().put("url", server.url("/f").toString()).put("extension", "txt").put("needCommonParams", false))
        // The returned filePath must name a file that holds exactly the downloaded body.
        assertEquals("file-bytes", File(downloaded.getString("filePath")).readText())
        // This drops the download's recorded request so that the next takeRequest returns the
        // upload.
        server.takeRequest()
        // The upload reuses the downloaded file, so its request body must contain file-bytes.
        val uploaded = page.call("uploadFile", JSONObject().put("url", server.url("/up").toString()).put("filePath", downloaded.getString("filePath")))
        assertEquals("f1", uploaded.getJSONObject("response").getString("stored"))
        assertTrue(server.takeRequest().body.readUtf8().contains("file-bytes"))
    }

    @Test
    fun eachPickedFileIsUploaded() {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val picked = listOf(File(dir, "a.txt").apply { writeText("first-file") }, File(dir, "b.txt").apply { writeText("second-file") })
        // The stub picker answers at once with both files. They are built as JSON with each path
        // under name and parsed by Gson into ItemCatalog.
        ServiceCenter.register(ChooseMediaService::class.java, object : ChooseMediaService {
            override fun chooseMedia(param: MethodCallParams, callback: IChooseMediaResultCallback, context: Context) {
                val items = JSONArray(picked.map { JSONObject().put("name", it.path) })
                callback.onSuccess(Gson().fromJson(JSONObject().put("items", items).toString(), ItemCatalog::class.java), "")
            }
        }, "host")
        // Read access to storage is granted on the application before the page calls
        // chooseAndUpload.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Only one response is queued, and the single recorded request must carry the contents of
        // both picked files.
        server.enqueue(MockResponse().setBody("""{"data": {"urls": ["u1", "u2"]}}"""))
        val page = BridgeTestPage()

        page.call("chooseAndUpload", JSONObject().put("url", server.url("/up").toString()).put("needCommonParams", false))
        val body = server.takeRequest().body.readUtf8()
        assertTrue(body, body.contains("first-file") && body.contains("second-file"))
    }

    @Test
    fun fetchSendsDataAsJsonWhenTheContentTypeHasACharset() {
        server.enqueue(MockResponse().setBody("{}"))
        val page = BridgeTestPage()

        // This call uses a lower-case post and a Content-Type with a charset suffix, passed under
        // headers. The data object must still reach the server as the JSON text {"a":1}.
        page.call("fetch", JSONObject().put("url", server.url("/save").toString()).put("method", "post")
            .put("headers", JSONObject().put("Content-Type", "application/json; charset=utf-8")).put("data", JSONObject().put("a", 1)))
        assertEquals("""{"a":1}""", server.takeRequest().body.readUtf8())
    }

    @Test
    fun socketIsOpenedWrittenAndClosed() {
        val page = BridgeTestPage()
        // A plain card's call already returns the params, so it is passed through unchanged.
        openWriteAndClose { func, params -> page.call(func, params) }
    }

    /** Opens a socket to the server as [call] makes the page's calls, sends "hi" on it and closes it. */
    private fun openWriteAndClose(call: (String, JSONObject) -> JSONObject) {
        val received = LinkedBlockingQueue<String>()
        // The server answers the client's close in onClosing so the closing handshake can finish.
        // received collects text frames for the poll below.
        server.enqueue(MockResponse().withWebSocketUpgrade(object : okhttp3.WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                received.add(text)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(code, reason)
            }
        }))
        val task = call("connectSocket", JSONObject().put("url", server.url("/ws").toString().replace("http", "ws"))).getString("socketTaskID")
        var sent = 0
        // The send is retried until it answers 1, so a send made before the connection has
        // finished opening does not fail the test. The loop has no bound.
        while (sent != 1) sent = call("sendSocketData", JSONObject().put("socketTaskID", task).put("dataType", "string").put("data", "hi")).getInt("code")
        // This waits up to five seconds for the server to receive the frame. A timeout yields null
        // and fails the equality.
        assertEquals("hi", received.poll(5, TimeUnit.SECONDS))
        assertEquals(1, call("closeSocket", JSONObject().put("socketTaskID", task)).getInt("code"))
    }

    @Test
    fun annieProPageHasItsCardsContainerIdAndSocketsThroughItsXBridge() {
        // AppPages.startAnnie runs before the activity is built. The activity receives its page
        // through the schema extra.
        AppPages.startAnnie()
        val intent = Intent(RuntimeEnvironment.getApplication(), AnnieProActivity::class.java)
            .putExtra("schema", "sslocal://webcast_webview?url=" + Uri.encode("https://pages.example/pro/index.html"))
        val activity = Robolectric.buildActivity(AnnieProActivity::class.java, intent).setup().get()
        // The WebView is taken from the AnnieProFragment placed in annie_pro_fragment_container.
        val page = (activity.supportFragmentManager.findFragmentById(R.id.annie_pro_fragment_container) as AnnieProFragment).getHybridView() as WebView

        // XBridge answers wrap the params in data, so the id is read from there, and the socket
        // calls unwrap data in the same way. This page's containerID must be webcast.
        assertEquals("webcast", callPage(page, "getContainerID", xBridge = true).getJSONObject("data").getString("containerID"))
        openWriteAndClose { func, params -> callPage(page, func, params, xBridge = true).getJSONObject("data") }
    }

    @Test
    fun annieXPageHasItsContainersIdAndSockets() {
        Annie.init(RuntimeEnvironment.getApplication())
        val fragment = AnnieXLiveFragment().apply {
            arguments = Bundle().apply { putString("annie_x_inner_bundle_schema", "sslocal://webcast_webview?url=" + Uri.encode("https://pages.example/live/a.html")) }
        }
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment).commitNow()
        val page = fragment.getHybridView() as WebView

        // For an AnnieX page the containerID must equal the fragment's URL.
        assertEquals(fragment.getUrl(), callPage(page, "getContainerID").getString("containerID"))
        openWriteAndClose { func, params -> callPage(page, func, params) }
    }

    @Test
    fun closedAnnieXPageGetsNoLaterSocketFrame() {
        Annie.init(RuntimeEnvironment.getApplication())
        val fragment = AnnieXLiveFragment().apply {
            arguments = Bundle().apply { putString("annie_x_inner_bundle_schema", "sslocal://webcast_webview?url=" + Uri.encode("https://pages.example/live/a.html")) }
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        activity.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val page = fragment.getHybridView() as WebView
        // The listener queues the server-side socket twice: once on open, so the test can write to
        // it, and again when the client answers the server's close.
        val sockets = LinkedBlockingQueue<WebSocket>()
        server.enqueue(MockResponse().withWebSocketUpgrade(object : okhttp3.WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: okhttp3.Response) { sockets.add(webSocket) }
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { sockets.add(webSocket) }
        }))
        callPage(page, "connectSocket", JSONObject().put("url", server.url("/ws").toString().replace("http", "ws")))
        // The !! fails the test if the socket does not open within five seconds.
        val socket = sockets.poll(5, TimeUnit.SECONDS)!!

        // Pausing, stopping and destroying the activity takes its fragment and page down before
        // the server writes anything.
        activity.pause().stop().destroy()
        // The page reads "late" before the close that the server then waits to be answered.
        socket.send("late")
        // Closing from the server makes the client reply with its own close, which fires onClosing
        // and queues the socket a second time.
        socket.close(1000, null)
        // By the time this second entry arrives, the client has read the earlier late frame, so
        // main-thread work posted for it should already be queued.
        sockets.poll(5, TimeUnit.SECONDS)!!
        val looper = shadowOf(android.os.Looper.getMainLooper())
        // Queued main-looper tasks run one at a time, and after each one no script evaluated in
        // the closed page may mention late.
        while (!looper.isIdle) {
            looper.runOneTask()
            assertFalse(shadowOf(page).lastEvaluatedJavascript.orEmpty().contains("late"))
        }
        // The page's WebView must also have been destroyed along with the activity.
        assertTrue(shadowOf(page).wasDestroyCalled())
    }

    @Test
    fun appInfoAndAccountAreAnswered() {
        // The user dependency reports a logged-in user u-1, while both login overloads and logout
        // do nothing.
        DependencyHub.register(IHostUserDepend::class.java, object : IHostUserDepend {
            override fun hasLogin() = true
            override fun getUserId() = "u-1"
            override fun getNickname() = "Nick"
            override fun login(activity: android.app.Activity, loginCallback: IHostUserDepend.ILoginStatusCallback, params: Map<String, String>?) {}
            override fun login(activity: android.app.Activity, loginCallback: IHostUserDepend.ILoginStatusCallback, params: Map<String, String>?, tips: IHostUserDepend.LoginParamsExt) {}
            override fun logout(activity: android.app.Activity, logoutCallback: IHostUserDepend.ILogoutStatusCallback, params: Map<String, String>?) {}
        })
        val page = BridgeTestPage()

        // getAppInfo must report the device platform as android.
        assertEquals("android", page.call("getAppInfo").getString("devicePlatform"))
        // getUserInfo must answer from the registered dependency: isLogin true, and userID u-1
        // under userInfo.
        val user = page.call("getUserInfo")
        assertTrue(user.getBoolean("isLogin"))
        assertEquals("u-1", user.getJSONObject("userInfo").getString("userID"))
    }

    @Test
    fun permissionIsCheckedAndPhoneDialerOpened() {
        // CAMERA is granted on the application, so checkPermission can answer permitted without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val page = BridgeTestPage()

        assertEquals("permitted", page.call("checkPermission", JSONObject().put("permission", "camera")).getString("status"))
        // makePhoneCall must start a dial intent with the number as a tel: URI, here tel:10086,
        // and answer code 1.
        assertEquals(1, page.call("makePhoneCall", JSONObject().put("phoneNumber", "10086")).getInt("code"))
        val dial = shadowOf(page.activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:10086", dial.dataString)
    }

    @Test
    fun dataUrlIsSavedAsAFile() {
        // A 2 by 2 bitmap compressed to PNG supplies real image bytes for the data URL.
        val png = android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888)
        val bytes = java.io.ByteArrayOutputStream().also { png.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val page = BridgeTestPage()

        // The dataURL is the data:image/png;base64, prefix followed by the PNG bytes encoded with
        // NO_WRAP, which keeps line breaks out of the string.
        val saved = page.call("saveDataURL", JSONObject().put("filename", "shot").put("extension", "png")
            .put("dataURL", "data:image/png;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP)))
        assertEquals(1, saved.getInt("code"))
        // The saved file must exist and be non-empty, since File.length gives 0 for a missing
        // file.
        assertTrue(File(saved.getString("filePath")).length() > 0)
    }

    @Test
    fun requestedPermissionIsPendingWhileTheSystemAsks() {
        val page = BridgeTestPage()

        // With no grant, the call answers at once as undetermined. The activity's last system
        // request must then ask for CAMERA alone.
        assertEquals("undetermined", page.call("requestPermission", JSONObject().put("permission", "camera")).getString("status"))
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(page.activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun permissionRequestedInAContainerIsAnsweredWithTheUsersChoice() {
        // In a ContainerFragment the answer arrives only after the user's choice, so the call is
        // sent by hand and its answer read later instead of through callPage.
        val page = BridgeTestPage(inContainer = true)
        val call = JSONObject().put("func", "requestPermission").put("params", JSONObject().put("permission", "camera")).put("__callback_id", "perm")
        (shadowOf(page.webView).getJavascriptInterface("JsBridge2") as JsBridge2).invokeMethod(call.toString())
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(page.activity).lastRequestedPermission

        // Answering the pending request as granted, with its own request code and permissions,
        // plays the user's choice back into the activity.
        page.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        // The answer is the JSON between _handleMessageFromApp( and the final parenthesis of the
        // last evaluated script.
        val answer = JSONObject(shadowOf(page.webView).lastEvaluatedJavascript.substringAfter("_handleMessageFromApp(").removeSuffix(")"))
        assertEquals("perm", answer.getString("__callback_id"))
        assertEquals("permitted", answer.getJSONObject("__params").getString("status"))
    }

    @Test
    fun speechNeedsTheMicrophonePermission() {
        val page = BridgeTestPage()

        // The microphone permission is never granted in this test, and the call must answer -6.
        assertEquals(-6, page.call("startSpeechRecognition", JSONObject().put("appKey", "k")).getInt("code"))
    }

    @Test
    fun pageEventsGoToTheReporterAndLogLinesToTheAppLog() {
        val events = mutableListOf<String>()
        // The reporter records each call as text with the map's toString, so the test can compare
        // against a string such as {room=7}.
        ServiceCenter.register(EventReporter::class.java, object : EventReporter {
            override fun sendEvent(eventName: String, map: Map<String, String>) {
                events.add("send $eventName $map")
            }

            override fun logEvent(eventName: String, map: Map<String, String>) {
                events.add("log $eventName $map")
            }
        }, "host")
        val page = BridgeTestPage()

        // sendLogV3 must answer 1, and its params object must reach sendEvent as the flat map
        // {room=7}.
        assertEquals(1, page.call("sendLogV3", JSONObject().put("eventName", "room_show").put("params", JSONObject().put("room", "7"))).getInt("code"))
        assertTrue(events.toString(), events.contains("send room_show {room=7}"))
        assertEquals(1, page.call("reportALog", JSONObject().put("message", "m").put("level", "info")).getInt("code"))
        // A level outside the accepted ones, here loud, must answer -3, while info answers 1.
        assertEquals(-3, page.call("reportALog", JSONObject().put("message", "m").put("level", "loud")).getInt("code"))
    }

    @Test
    fun logLineWithAPartialCodePositionIsReported() {
        val page = BridgeTestPage()

        // codePosition holds only a file, with no other fields, and the log line must still be
        // accepted with code 1.
        assertEquals(1, page.call("reportALog", JSONObject().put("message", "m").put("level", "info")
            .put("codePosition", JSONObject().put("file", "index.js"))).getInt("code"))
    }
}
