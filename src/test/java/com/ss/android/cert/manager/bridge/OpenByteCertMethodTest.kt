package com.ss.android.cert.manager.bridge

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import com.bytedance.sdk.xbridge.cn.platform.web.WebBridgeContainer
import com.bytedance.sdk.xbridge.cn.platform.web.WebProtocol
import com.ss.android.cert.manager.constants.CertConstants
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * cert.openByteCert as a page calls it. No verifier provider is registered with CertSdk in this build, so the call
 * answers the SDK's NO_IMPLEMENTATION outcome.
 */
@RunWith(RobolectricTestRunner::class)
class OpenByteCertMethodTest {
    @Test
    fun openByteCertAnswersTheVerificationOutcome() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = WebView(activity)
        WebBridgeContainer(activity, "c", webView, "host").apply {
            registerMethod(OpenByteCertMethod())
            registerProtocols(WebProtocol())
        }
        val page = shadowOf(webView).getJavascriptInterface(WebProtocol.JS_OBJECT) as WebProtocol
        page._invokeMethod(JSONObject().put("__callback_id", "1").put("func", "cert.openByteCert")
            .put("params", JSONObject().put("scene", "doctor_register").put("certAppId", "3889")).toString())
        shadowOf(Looper.getMainLooper()).idle()

        val script = shadowOf(webView).lastEvaluatedJavascript
        val answer = JSONObject(script.substringAfter("_handleMessageFromApp(").removeSuffix(")")).getJSONObject("__params")
        val data = answer.getJSONObject("data")
        assertEquals(CertConstants.CertErrorCodes.NO_IMPLEMENTATION.first, data.getInt("errorCode"))
        assertEquals(CertConstants.CertErrorCodes.NO_IMPLEMENTATION.second, data.getString("errorMsg"))
    }
}
