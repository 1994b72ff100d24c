/*
 * Calls the permission bridge methods through the page's JS interface and checks the status they
 * report. JUnit builds a new instance for each test, so every test gets its own FragmentActivity,
 * WebView and container with the three permission methods registered. call() sends a single named
 * permission, idles the main looper and returns the reply's __params. The tests show the bridge
 * names mapping to Android permissions: "camera" to CAMERA and "microphone" to RECORD_AUDIO.
 */
package com.bytedance.sdk.xbridge.cn.system

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.xbridge.cn.platform.web.WebBridgeContainer
import com.bytedance.sdk.xbridge.cn.permission.idl_bridge.XRequestPermissionMethod
import com.bytedance.sdk.xbridge.cn.platform.web.WebProtocol
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.runtime.depend.DependencyHub
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostPermissionDepend
import com.bytedance.sdk.xbridge.cn.runtime.depend.OnPermissionCallback
import com.bytedance.sdk.xbridge.cn.runtime.depend.PermissionState
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * x.checkPermissionV2 and x.openPermissionSettings, called as a page calls them.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionMethodsTest {
    /**
     * The controller is kept so the settings test can pause and resume the activity.
     */
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val activity = controller.get()
    private val webView = WebView(activity)

    init {
        val container = WebBridgeContainer(activity, "c", webView, "host")
        container.registerMethod(XCheckPermissionV2Method())
        container.registerMethod(XOpenPermissionSettingsMethod())
        container.registerMethod(XRequestPermissionMethod())
        container.registerProtocols(WebProtocol())
    }

    private fun call(func: String, permission: String): JSONObject {
        val page = shadowOf(webView).getJavascriptInterface(WebProtocol.JS_OBJECT) as WebProtocol
        page._invokeMethod(JSONObject().put("__callback_id", "1").put("func", func)
            .put("params", JSONObject().put("permission", permission)).toString())
        shadowOf(Looper.getMainLooper()).idle()
        val script = shadowOf(webView).lastEvaluatedJavascript
        // Removes the _handleMessageFromApp( wrapper and the final parenthesis before parsing.
        return JSONObject(script.substringAfter("_handleMessageFromApp(").removeSuffix(")")).getJSONObject("__params")
    }

    @Test
    fun checkReportsTheGrantOfTheNamedPermission() {
        // Before any grant the camera reads as "undetermined"; after the grant below it reads as
        // "permitted".
        assertEquals("undetermined", call("x.checkPermissionV2", "camera").getJSONObject("data").getString("status"))
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        assertEquals("permitted", call("x.checkPermissionV2", "camera").getJSONObject("data").getString("status"))
        // A name the method does not know is refused with -3.
        assertEquals(-3, call("x.checkPermissionV2", "teleport").getInt("code"))
    }

    @Test
    fun settingsOpenAndTheStatusIsReportedOnReturn() {
        val page = shadowOf(webView).getJavascriptInterface(WebProtocol.JS_OBJECT) as WebProtocol
        // Sent under its own callback id 2 so the later reply can be told apart.
        page._invokeMethod(JSONObject().put("__callback_id", "2").put("func", "x.openPermissionSettings")
            .put("params", JSONObject().put("permission", "microphone")).toString())
        shadowOf(Looper.getMainLooper()).idle()
        // Opening settings starts the application details settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // The grant happens while away from the page, as in a user changing it in settings.
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The answer is only sent once the activity resumes, so pausing and resuming makes the
        // call report.
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        val script = shadowOf(webView).lastEvaluatedJavascript
        val answer = JSONObject(script.substringAfter("_handleMessageFromApp(").removeSuffix(")"))
        assertEquals("2", answer.getString("__callback_id"))
        // The status reflects the grant made while away.
        assertEquals("permitted", answer.getJSONObject("__params").getJSONObject("data").getString("status"))
    }

    @Test
    fun requestGoesThroughTheHostsPermissionDepend() {
        val asked = mutableListOf<String>()
        DependencyHub.register(IHostPermissionDepend::class.java, object : IHostPermissionDepend {
            // Reports nothing as granted, so the request goes on to requestPermission.
            override fun isPermissionAllGranted(context: Context, vararg permission: String?) = false
            override fun requestPermission(
                activity: Activity, bridgeContext: BridgeCallContext, bridgeName: String,
                vararg permissions: String, callback: OnPermissionCallback
            ) {
                asked.addAll(permissions)
                // Every asked permission is rejected, which the page sees as status "denied".
                callback.onResult(false, permissions.associateWith { PermissionState.REJECTED })
            }
        })
        try {
            assertEquals("denied", call("x.requestPermission", "camera").getJSONObject("data").getString("status"))
            // "camera" reaches the host as Manifest.permission.CAMERA, asked once.
            assertEquals(listOf(Manifest.permission.CAMERA), asked)
        } finally {
            DependencyHub.unregister(IHostPermissionDepend::class.java)
        }
    }

    @Test
    fun requestWithoutAHostPermissionDependIsAnswered() {
        // With no host permission depend, the request is still answered, with code 0.
        assertEquals(0, call("x.requestPermission", "camera").getInt("code"))
    }
}
