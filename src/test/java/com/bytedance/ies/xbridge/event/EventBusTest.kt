/*
 * Opens two web pages through AppPages, each with its bridge, and drives x.subscribeEvent,
 * x.publishEvent and x.unsubscribeEvent by handing JSON messages to the page's WebProtocol the way
 * the page's script would. Replies and pushed events come back as JavaScript that the WebView
 * evaluates, so each check idles the main looper and parses the last evaluated script. A native
 * listener on EventCenter sees the same published event as the subscribed page. A native XEvent
 * posted to EventCenter reaches a page subscribed to it.
 */
package com.bytedance.ies.xbridge.event

import android.os.Looper
import android.webkit.WebView
import com.bytedance.sdk.xbridge.cn.platform.web.WebProtocol
import com.quatetix.xiaohe.app_doctor.ui.AppPages
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * x.subscribeEvent, x.publishEvent and x.unsubscribeEvent as two pages' scripts call them, in the containers that
 * the app opens.
 */
@RunWith(RobolectricTestRunner::class)
class EventBusTest {
    /** A page as the app opens it, with its bridge. */
    private fun page(id: String): WebView = AppPages.webView(AppPages.openWeb("https://m.test/$id"))

    /**
     * startAnnie runs before every test, ahead of any page being opened.
     */
    @Before
    fun startAnnie() = AppPages.startAnnie()

    /**
     * Always uses callback id 1, and returns the last message the page received, which is the
     * reply unless something else was pushed after it.
     */
    private fun call(view: WebView, func: String, params: JSONObject): JSONObject {
        val protocol = shadowOf(view).getJavascriptInterface(WebProtocol.JS_OBJECT) as WebProtocol
        protocol._invokeMethod(JSONObject().put("__callback_id", "1").put("func", func).put("params", params).toString())
        return lastMessage(view)
    }

    private fun lastMessage(view: WebView): JSONObject {
        // Replies are posted to the main looper, so they reach the WebView only after the looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle()
        // Strips the _handleMessageFromApp( wrapper and its closing bracket, leaving the JSON
        // message.
        return JSONObject(shadowOf(view).lastEvaluatedJavascript.substringAfter("_handleMessageFromApp(").removeSuffix(")"))
    }

    @Test
    fun publishedEventsReachSubscribedPages() {
        val listener = page("listener")
        val sender = page("sender")
        val subscribe = JSONObject().put("eventName", "cartChanged").put("timestamp", 1000L)
        // Code 1 is the success reply to the subscription.
        assertEquals(1, call(listener, "x.subscribeEvent", subscribe).getJSONObject("__params").getInt("code"))

        val native = mutableListOf<Js2NativeEvent>()
        val nativeListener = object : Js2NativeEventListener {
            override fun onEvent(event: Js2NativeEvent) {
                native.add(event)
            }
        }
        // The native listener is registered for the same event name as the page, so one publish
        // from the sender page reaches both.
        EventCenter.register("cartChanged", nativeListener)
        val publish = JSONObject().put("eventName", "cartChanged").put("timestamp", 2000L).put("params", JSONObject().put("count", 3))
        assertEquals(1, call(sender, "x.publishEvent", publish).getJSONObject("__params").getInt("code"))
        // It is unregistered straight away, so the later publish with count 4 adds nothing to
        // native, and single() still holds.
        EventCenter.unregister("cartChanged", nativeListener)
        assertEquals(3, native.single().params!!.values["count"])
        // No call is made here: the listener page's last message is the event pushed to it, with
        // __msg_type event rather than callback.
        val event = lastMessage(listener)
        assertEquals("event", event.getString("__msg_type"))
        assertEquals("cartChanged", event.getString("__event_id"))
        assertEquals(3, event.getJSONObject("__params").getInt("count"))

        // App events such as the login status reach the page through the same subscription.
        call(listener, "x.subscribeEvent", JSONObject().put("eventName", "loginStatusChange").put("timestamp", 1000L))
        // This event is posted from native code, not from a page; it reaches the listener page
        // through that page's earlier subscription to loginStatusChange.
        EventCenter.post(XEvent(AppEvent.LoginStatusChange.eventName, 3000L).apply { setParams(mapOf("isLogin" to true)) })
        assertEquals(true, lastMessage(listener).getJSONObject("__params").getBoolean("isLogin"))
        call(listener, "x.unsubscribeEvent", JSONObject().put("eventName", "loginStatusChange"))
        // Once the only subscribed page has unsubscribed, the app event reports itself as
        // inactive.
        assertEquals(false, AppEvent.LoginStatusChange.isActive)

        assertEquals(1, call(listener, "x.unsubscribeEvent", JSONObject().put("eventName", "cartChanged")).getJSONObject("__params").getInt("code"))
        // publish is reused with count 4; with no subscriber left, the listener's last message is
        // still the callback from its own unsubscribe.
        call(sender, "x.publishEvent", publish.put("params", JSONObject().put("count", 4)))
        assertEquals("callback", lastMessage(listener).getString("__msg_type"))
        // A publish with only an event name, without a timestamp or params, is answered with code
        // -3.
        assertEquals(-3, call(sender, "x.publishEvent", JSONObject().put("eventName", "cartChanged")).getJSONObject("__params").getInt("code"))
    }
}
