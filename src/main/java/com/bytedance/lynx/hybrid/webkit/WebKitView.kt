package com.bytedance.lynx.hybrid.webkit

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.lynx.hybrid.param.ContextHolder
import com.bytedance.lynx.hybrid.param.HybridContext
import org.json.JSONObject

/**
 * The web kit's WebView: loads its init params' url and hands the page its global props
 * (`window.__globalProps`) when each page starts. Its webx extensions see its loads and its client's events first.
 */
open class WebKitView(context: Context) : com.bytedance.webx.e.a.c_2(context), RequestBuilder {

    override var initParams: WebKitInitParams? = null

    override var hybridContext: ContextHolder = HybridContext()

    override var bridgeService: RequestBuilder.BridgeService? = null

    internal val globalProps: MutableMap<String, Any> = LinkedHashMap()

    init {
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                evaluateJavascript(GlobalPropsHelper.script(globalProps), null)
            }
        }
    }

    override fun load() {
        val uri = initParams?.getLoadUri() ?: return
        loadUrl(uri.toString())
    }

    override fun sendEvent(event: String, params: JSONObject?) {
        val message = JSONObject().put("__msg_type", "event").put("__event_id", event)
            .put("__params", params ?: JSONObject())
        evaluateJavascript("javascript:window.JSBridge && window.JSBridge._handleMessageFromApp($message)", null)
    }
}
