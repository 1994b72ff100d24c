/*
 * Calls the cert.openByteCert bridge method the way a web page would, and checks the answer the
 * page gets back. CertInitializer.init runs first on the application. Then the method's creator
 * and a WebProtocol are registered on a WebBridgeContainer for a WebView, and the call goes
 * through the JavaScript object the WebView exposes under WebProtocol.JS_OBJECT. The answer comes
 * back as JavaScript evaluated on the WebView, so the test polls for it. It then checks the init
 * request the local server recorded, and the error code and message passed back.
 */
package com.ss.android.cert.manager.bridge

import android.app.Activity
import android.webkit.WebView
import com.bytedance.sdk.xbridge.cn.platform.web.WebBridgeContainer
import com.bytedance.sdk.xbridge.cn.platform.web.WebProtocol
import com.bytedance.xbridge.cn.gen.xbridge3_Creator_cert_openByteCert
import com.quatetix.xiaohe.app_doctor.certificate.CertInitializer
import com.ss.android.cert.manager.CertConfigManager
import com.ss.android.cert.manager.CertSdk
import com.ss.android.cert.manager.constants.UrlConstant
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * cert.openByteCert as a page calls it, after App's CertInitializer call: the registered provider runs the cert flow
 * against an identity server on this machine, and the page gets the flow's outcome.
 */
@RunWith(RobolectricTestRunner::class)
class OpenByteCertMethodTest {
    private val server = MockWebServer()

    /**
     * Runs 600 ms of main-looper time, then clears the activity verifier, the verifier and the
     * config on the SDK singletons, so none carry over to another test.
     */
    @After
    fun tearDown() {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        CertSdk.getInstance().setActivityVerifier(null)
        CertSdk.getInstance().setVerifier(null)
        CertConfigManager.getInstance().setConfig(null)
        server.shutdown()
    }

    @Test
    fun openByteCertAnswersTheVerificationOutcome() {
        server.start()
        UrlConstant.setScheme("http://")
        UrlConstant.setHost(server.hostName + ":" + server.port)
        // This is the only reply queued. Its error_code 3000 and message must come back to the
        // page as errorCode and errorMsg.
        server.enqueue(MockResponse().setBody("{\"error_code\":3000,\"error_msg\":\"identity does not match\"}"))
        CertInitializer.init(RuntimeEnvironment.getApplication())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = WebView(activity)
        // "c" and "host" are passed as they stand. Registering the creator's method together with
        // WebProtocol is what makes cert.openByteCert callable through the page object.
        WebBridgeContainer(activity, "c", webView, "host").apply {
            registerMethod(xbridge3_Creator_cert_openByteCert.create())
            registerProtocols(WebProtocol())
        }
        val page = shadowOf(webView).getJavascriptInterface(WebProtocol.JS_OBJECT) as WebProtocol
        // The call carries __callback_id, the func name and params. show_auth_error inside
        // extraParams is sent as the string "false", not a boolean.
        page._invokeMethod(JSONObject().put("__callback_id", "1").put("func", "cert.openByteCert")
            .put("params", JSONObject().put("scene", "doctor_register").put("certAppId", "3889")
                .put("extraParams", JSONObject().put("show_auth_error", "false"))).toString())
        var script: String? = null
        // Polls up to 250 times with a 20 ms sleep, about five seconds, until the WebView has
        // evaluated a script.
        for (i in 0 until 250) {
            ShadowLooper.idleMainLooper()
            script = shadowOf(webView).lastEvaluatedJavascript
            if (script != null) break
            Thread.sleep(20)
        }

        assertNotNull("no answer to the page", script)
        val init = server.takeRequest(1, TimeUnit.SECONDS)!!
        // The recorded init request must start with /ucenter_auth/sdk_init and send
        // cert_app_id=3889 form-style, although the page passed certAppId.
        assertTrue(init.path, init.path!!.startsWith("/ucenter_auth/sdk_init"))
        assertTrue(init.body.readUtf8().contains("cert_app_id=3889"))
        // Strips the _handleMessageFromApp( prefix and the final parenthesis to leave the JSON.
        // For example _handleMessageFromApp({"__params":{}}) becomes {"__params":{}}, and the
        // outcome is read from __params.data.
        val answer = JSONObject(script!!.substringAfter("_handleMessageFromApp(").removeSuffix(")")).getJSONObject("__params")
        val data = answer.getJSONObject("data")
        assertEquals(3000, data.getInt("errorCode"))
        assertEquals("identity does not match", data.getString("errorMsg"))
    }
}
