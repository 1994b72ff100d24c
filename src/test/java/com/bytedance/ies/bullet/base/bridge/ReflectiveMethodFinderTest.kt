/*
 * Builds a WebBridgeContainer by hand that has only a ReflectiveMethodFinder and no registered
 * methods. x.subscribeEvent and x.publishEvent must still answer 1, and the published event must
 * reach the IBulletContainer held in the finder's ContextRegistry. A name the finder cannot make
 * answers -2. call idles the main looper once and reads the last evaluated script, so it expects
 * each reply to be produced within that idle.
 */
package com.bytedance.ies.bullet.base.bridge

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.webkit.WebView
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.bullet.core.kit.bridge.BridgeEvent
import com.bytedance.sdk.xbridge.cn.platform.web.WebBridgeContainer
import com.bytedance.sdk.xbridge.cn.platform.web.WebProtocol
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Methods nobody registered are made by their generated Creators when a page first calls them.
 */
@RunWith(RobolectricTestRunner::class)
class ReflectiveMethodFinderTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Every call uses callback id "1". Each reply is read right after its own call, so the shared
     * id does not mix them up.
     */
    private fun call(view: WebView, func: String, params: JSONObject): JSONObject {
        val protocol = shadowOf(view).getJavascriptInterface(WebProtocol.JS_OBJECT) as WebProtocol
        protocol._invokeMethod(JSONObject().put("__callback_id", "1").put("func", func).put("params", params).toString())
        shadowOf(Looper.getMainLooper()).idle()
        return JSONObject(shadowOf(view).lastEvaluatedJavascript.substringAfter("_handleMessageFromApp(").removeSuffix(")"))
            .getJSONObject("__params")
    }

    @Test
    fun creatorsMakeTheMethodsAndBulletContainersGetTheirEvents() {
        val events = mutableListOf<BridgeEvent>()
        // The finder gets the Context and the IBulletContainer from this registry. Both are held
        // strongly.
        val registry = ContextRegistry().apply {
            registerStrong(Context::class.java, activity)
            registerStrong(IBulletContainer::class.java, object : IBulletContainer {
                override fun getSessionId() = "session-1"
                override fun onEvent(event: BridgeEvent) {
                    events.add(event)
                }
            })
        }
        val view = WebView(activity)
        WebBridgeContainer(activity, "bullet-1", view, "host").apply {
            addMethodFinder(ReflectiveMethodFinder(registry))
            registerProtocols(WebProtocol())
        }
        // The page subscribes to "themeChanged" first, then publishes it with params {dark: true}.
        assertEquals(1, call(view, "x.subscribeEvent", JSONObject().put("eventName", "themeChanged").put("timestamp", 5L)).getInt("code"))
        assertEquals(1, call(view, "x.publishEvent", JSONObject().put("eventName", "themeChanged").put("timestamp", 6L)
            .put("params", JSONObject().put("dark", true))).getInt("code"))
        // Exactly one event reaches the container's onEvent, with the published name and params.
        assertEquals("themeChanged", events.single().name)
        assertEquals(true, (events.single().params as JSONObject).getBoolean("dark"))
        // An unknown method name is answered with code -2.
        assertEquals(-2, call(view, "x.noSuchMethod", JSONObject()).getInt("code"))
    }
}
