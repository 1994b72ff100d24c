package com.bytedance.android.annie.bridge

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.card.AnnieCardView
import com.bytedance.android.annie.card.base.AbstractHybridCard
import com.bytedance.ies.web.jsbridge2.JsBridge2
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A card's page as the bridge tests drive it: the page's bridge calls go to the card's bridge host
 * through the JS interface the page calls, and the answers are read from the scripts sent back.
 */
class BridgeTestPage(bizKey: String = "host") {
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val card: AnnieCardView
    val webView: WebView
    val host: BridgeHost
    private val answers = mutableMapOf<String, JSONObject>()
    private var nextId = 0

    init {
        Annie.init(RuntimeEnvironment.getApplication())
        val schema = Uri.parse("sslocal://webcast_webview").buildUpon()
            .appendQueryParameter("url", "https://pages.example/live/bridge.html")
            .appendQueryParameter("biz_key", bizKey).build()
        card = Annie.createCard(activity, schema, null, null) as AnnieCardView
        card.load(null, null)
        shadowOf(Looper.getMainLooper()).idle()
        webView = card.hybridView as WebView
        host = (card.mCurrentHybridComponent as AbstractHybridCard).getBridge()!!
    }

    /** Sends the call as the page does and gives its answer's params, waiting at most five seconds. */
    fun call(func: String, params: JSONObject = JSONObject()): JSONObject {
        val id = "cb${nextId++}"
        val page = shadowOf(webView).getJavascriptInterface("JsBridge2") as JsBridge2
        page.invokeMethod(JSONObject().put("func", func).put("params", params).put("__callback_id", id).toString())
        val looper = shadowOf(Looper.getMainLooper())
        repeat(250) {
            looper.idle()
            shadowOf(webView).lastEvaluatedJavascript?.takeIf { it.contains("_handleMessageFromApp(") }?.let {
                val message = JSONObject(it.substringAfter("_handleMessageFromApp(").removeSuffix(")"))
                answers[message.getString("__callback_id")] = message.getJSONObject("__params")
            }
            answers[id]?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no answer to $func")
    }
}
