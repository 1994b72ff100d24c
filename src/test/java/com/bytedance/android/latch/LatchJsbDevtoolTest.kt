/*
 * A Robolectric test that builds a LatchTracker by hand for a minimal LatchBase subclass. It then
 * calls a JSB method through WorkerBridgeModuleForXBridgeImpl with a recording handler and a
 * listener store that shares the tracker. After it drives the tracker through its stages, it opens
 * the devtool view for the run's id. The local ask helper calls the page's JS bridge object
 * directly and reads the reply from the last JavaScript evaluated in the WebView. A second test
 * sends truncated JSON and expects no reply script at all.
 */
package com.bytedance.android.latch

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.webkit.WebView
import com.bytedance.android.latch.devtool.LatchDebuggerImpl
import com.bytedance.android.latch.devtool.bridge.JsBridge
import com.bytedance.android.latch.devtool.bridge.LatchDevToolView
import com.bytedance.android.latch.internal.LatchBase
import com.bytedance.android.latch.internal.LatchTracker as RunTracker
import com.bytedance.android.latch.internal.perf.LatchPerfMetricCollector
import com.bytedance.android.latch.internal.perf.PerfTracker
import com.bytedance.android.latch.xbridge.XBridgeHandlers
import com.bytedance.android.latch.xbridge.internal.MethodListenerStoreForXBridgeImpl
import com.bytedance.android.latch.xbridge.internal.WorkerBridgeModuleForXBridgeImpl
import com.bytedance.vmsdk.jsbridge.utils.JavaOnlyMap
import com.zenlafen.react.bridge.ReadableMap
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A latch run's script calls a JSB method through the worker's bridge module; the run's tracker records the
 * call, its stages and its result, and the latch devtool page reads them through its bridge methods.
 */
@RunWith(RobolectricTestRunner::class)
class LatchJsbDevtoolTest {
    /**
     * Exists only to hand a tracker to the tracker property inherited from LatchBase; disposal
     * does nothing.
     */
    private class Run : LatchBase() {
        fun start(tracker: RunTracker) {
            this.tracker = tracker
        }

        override fun onDispose() {}
    }

    @Test
    fun scriptsJsbCallAndRunReachTheDevtoolPage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val run = Run()
        val stages = mutableListOf<Int>()
        // The last lambda's text is what getLatchStatus later reports as errMessage.
        val tracker = RunTracker(SystemClock.elapsedRealtime(), run, "https://doctor.example/consult", "session-1",
            object : LatchTracker.Listener {
                // Only this onEvent overload records stages; the one with url and extras is
                // ignored.
                override fun onEvent(eventName: String?, stage: Int, value: Long) {
                    stages.add(stage)
                }

                override fun onEvent(eventName: String?, stage: Int, url: String?, extras: Map<String, Any?>?) {}
            }, LatchPerfMetricCollector(), PerfTracker(), LatchDebuggerImpl.wrapLatchClient(null), {}, { "prefetch.js threw" })
        run.start(tracker)
        tracker.onInitStart()
        tracker.onInitJsFinished()

        val calls = mutableListOf<Pair<String?, ReadableMap?>>()
        // The store shares the run's tracker, so the JSB call is logged against this run.
        val store = MethodListenerStoreForXBridgeImpl().apply { this.tracker = tracker }
        val module = WorkerBridgeModuleForXBridgeImpl(activity, WorkerBridgeModuleForXBridgeImpl.Params(
            object : XBridgeHandlers.JsBridgeCallHandler {
                override fun handle(methodName: String?, params: ReadableMap?, callResultCallback: XBridgeHandlers.JsBridgeCallHandler.CallResultCallback?) {
                    calls.add(methodName to params)
                }
            }, store))
        // "7" is the callback id that the store keeps pending and that the tracker and devtool
        // report.
        module.call("x.request", JavaOnlyMap().apply {
            putString("__callback_id", "7")
            putString("url", "https://doctor.example/api/orders")
            putMap("params", JavaOnlyMap().apply { putInt("page", 2) })
        }) { }
        assertEquals("x.request", calls.single().first)
        // The handler receives the params with the nested map converted as well, so page reads
        // back as 2.
        val sent = calls.single().second!!.toHashMap()
        assertEquals("https://doctor.example/api/orders", sent["url"])
        assertEquals(2, (sent["params"] as Map<*, *>)["page"])
        assertTrue(store.pendingCalls.containsKey("7"))

        tracker.onJsbEnd("7", "x.request")
        tracker.onPrefetchJsReturned()
        tracker.reportPerfMetrics()
        tracker.reportFailure(-3, 0, "ignored", 40)
        // From init through the failure report, the listener gets stages 1, 2 and 3 in that order.
        assertEquals(listOf(1, 2, 3), stages)

        val view = LatchDebuggerImpl.getDevtoolView(activity, run.id) as LatchDevToolView
        activity.setContentView(view)
        // The devtool page reaches native code through the object registered as "ToutiaoJSBridge".
        val page = shadowOf(view.mWebview).getJavascriptInterface("ToutiaoJSBridge") as JsBridge
        // The callback id is set to the function name, so each reply can be matched to its call.
        // Idling the main looper runs the posted reply, and the reply script is unwrapped from
        // _handleMessageFromToutiao(...) before its __params.data is returned.
        fun ask(func: String): JSONObject {
            page.invokeMethod(JSONObject().put("__callback_id", func).put("func", func).toString())
            shadowOf(Looper.getMainLooper()).idle()
            val script = shadowOf(view.mWebview).lastEvaluatedJavascript
            val message = JSONObject(script.substringAfter("_handleMessageFromToutiao(").removeSuffix(")"))
            assertEquals(func, message.getString("__callback_id"))
            return message.getJSONObject("__params").getJSONObject("data")
        }

        val logs = ask("getLatchLog").getJSONArray("logs")
        // The JSB start is the third log line, index 2.
        assertEquals("jsbStart; methodName: x.request, callbackId: 7", logs.getJSONObject(2).getString("message"))
        val jsb = ask("getLatchPerf").getJSONArray("jsb").getJSONObject(0)
        assertEquals("x.request", jsb.getString("method"))
        assertEquals("7", jsb.getString("callbackId"))
        val status = ask("getLatchStatus")
        assertEquals(-3, status.getInt("statusCode"))
        assertEquals("prefetch.js threw", status.getString("errMessage"))
    }

    @Test
    fun aMalformedPageCallIsDroppedWithoutCrashing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = LatchDevToolView(activity, LatchDebuggerImpl.DebugStub())
        activity.setContentView(view)
        val page = shadowOf(view.mWebview).getJavascriptInterface("ToutiaoJSBridge") as JsBridge
        // The closing brace is missing, so the call cannot be parsed and no reply script is
        // evaluated.
        page.invokeMethod("{\"func\": \"getLatchLog\"")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, shadowOf(view.mWebview).lastEvaluatedJavascript)
    }
}
