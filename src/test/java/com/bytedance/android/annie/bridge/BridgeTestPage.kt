package com.bytedance.android.annie.bridge

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.card.base.AbstractHybridCard
import com.bytedance.android.annie.container.dialog.PopupDialogFragment
import com.bytedance.android.annie.container.fragment.ContainerFragment
import com.bytedance.android.annie.scheme.convert.HybridSchemeData
import com.bytedance.android.annie.scheme.vo.refactor.HybridPopupParamVo
import com.bytedance.ies.web.jsbridge2.JsBridge2
import com.bytedance.sdk.xbridge.cn.platform.web.WebProtocol
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A card's page of a business ("host" unless said) as the bridge tests drive it, alone, in its page container
 * (ContainerFragment) or in a popup (PopupDialogFragment):
 * the page's bridge calls go to the card's bridge host through the JS interface the page calls,
 * and the answers are read from the scripts sent back.
 */
class BridgeTestPage(inContainer: Boolean = false, bizKey: String = "host", inPopup: Boolean = false) {
    val activity: FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val component: IHybridComponent
    var fragment: ContainerFragment? = null
    var popup: PopupDialogFragment? = null
    val webView: WebView
    val host: BridgeHost

    init {
        Annie.init(RuntimeEnvironment.getApplication())
        val schema = Uri.parse("sslocal://webcast_webview").buildUpon()
            .appendQueryParameter("url", "https://pages.example/live/bridge.html").build()
        if (inPopup) {
            val param = HybridPopupParamVo().apply { bindContext(HybridSchemeData(uri = schema)) }
            val dialog = PopupDialogFragment().apply { arguments = Bundle().apply { putParcelable("hybrid_pop_vo_new", param) } }
            dialog.show(activity.supportFragmentManager, "popup")
            shadowOf(Looper.getMainLooper()).idle()
            popup = dialog
            component = dialog.hybridContainer!!.getComponent()!!
        } else if (inContainer) {
            val container = ContainerFragment().apply { arguments = Bundle().apply { putString("biz_key", bizKey) } }
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, container).commitNow()
            container.loadSchema(schema.toString())
            shadowOf(Looper.getMainLooper()).idle()
            fragment = container
            component = container.getComponent()!!
        } else {
            val card = Annie.createCard(activity, schema, null, Bundle().apply { putString("biz_key", bizKey) })!!
            card.load(null, null)
            shadowOf(Looper.getMainLooper()).idle()
            component = card.mCurrentHybridComponent
        }
        webView = component.hybridView as WebView
        host = (component as AbstractHybridCard).getBridge()!!
    }

    /** Sends the call as the page does and gives its answer's params, waiting at most five seconds. */
    fun call(func: String, params: JSONObject = JSONObject()): JSONObject = callPage(webView, func, params)
}

/** Sends the call as a page's script does through its JsBridge2 interface (or its XBridge's) and gives its answer's params, waiting at most five seconds. */
fun callPage(webView: WebView, func: String, params: JSONObject = JSONObject(), xBridge: Boolean = false): JSONObject {
    val id = "cb${nextCallId++}"
    val call = JSONObject().put("func", func).put("params", params).put("__callback_id", id).toString()
    if (xBridge) (shadowOf(webView).getJavascriptInterface(WebProtocol.JS_OBJECT) as WebProtocol)._invokeMethod(call)
    else (shadowOf(webView).getJavascriptInterface("JsBridge2") as JsBridge2).invokeMethod(call)
    val looper = shadowOf(Looper.getMainLooper())
    repeat(250) {
        while (!looper.isIdle) {
            looper.runOneTask()
            shadowOf(webView).lastEvaluatedJavascript?.takeIf { it.contains("_handleMessageFromApp(") }?.let {
                val message = JSONObject(it.substringAfter("_handleMessageFromApp(").removeSuffix(")"))
                if (message.optString("__callback_id") == id) return message.getJSONObject("__params")
            }
        }
        Thread.sleep(20)
    }
    throw AssertionError("no answer to $func")
}

private var nextCallId = 0
