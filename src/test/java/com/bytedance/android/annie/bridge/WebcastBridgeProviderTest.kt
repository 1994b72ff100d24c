/*
 * Invokes a webcast method through XBridge's web protocol the way a page's JavaScript would, and
 * checks the reply. A context registry hands the activity and the component to the method finders
 * from AnnieKitService. The container installs the protocol as a JavaScript interface on the
 * WebView. The test then invokes that interface with a JSON message, idles the main looper and
 * parses the callback script the WebView was last asked to evaluate.
 */
package com.bytedance.android.annie.bridge

import android.content.Context
import android.os.Looper
import android.webkit.WebView
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.sdk.xbridge.cn.platform.web.WebBridgeContainer
import com.bytedance.sdk.xbridge.cn.platform.web.WebProtocol
import com.quatetix.xiaohe.app_doctor.annie.service.AnnieKitService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A webcast method called through XBridge: the app's bridge service's finders find its generated
 * creator by name (WebcastBridgeProvider) and the call runs the Annie method it wraps.
 */
@RunWith(RobolectricTestRunner::class)
class WebcastBridgeProviderTest {
    @Test
    fun xbridgeCallRunsTheAnnieMethodOfTheWebcastCreator() {
        val page = BridgeTestPage()
        val component = page.component
        // The finders read the Context and the IHybridComponent from this registry.
        val registry = ContextRegistry().apply {
            registerStrong(Context::class.java, page.activity)
            registerStrong(IHybridComponent::class.java, component)
        }
        val view = WebView(page.activity)
        WebBridgeContainer(page.activity, "webcast", view, "host").apply {
            // Finders are added before the protocol is registered.
            AnnieKitService().getMethodFinders(registry).forEach { addMethodFinder(it) }
            registerProtocols(WebProtocol())
        }
        val protocol = shadowOf(view).getJavascriptInterface(WebProtocol.JS_OBJECT) as WebProtocol
        // The message carries a callback id, the method name and empty params.
        protocol._invokeMethod(JSONObject().put("__callback_id", "1").put("func", "getContainerID").put("params", JSONObject()).toString())
        // The reply is posted to the main looper, so it exists only after idling.
        shadowOf(Looper.getMainLooper()).idle()

        // Keeps the JSON argument of the _handleMessageFromApp(...) call by cutting everything
        // before it and the one closing parenthesis after it.
        val message = JSONObject(shadowOf(view).lastEvaluatedJavascript.substringAfter("_handleMessageFromApp(").removeSuffix(")"))
        val data = message.getJSONObject("__params").getJSONObject("data")
        // The method's data reports the same container id as the component it was called for.
        assertEquals(component.getContainerId(), data.getString("containerID"))
    }
}
