package com.bytedance.lynx.hybrid.webkit

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import org.json.JSONObject

/**
 * The web kit's WebView: loads its init params' url and hands the page its global props
 * (`window.__globalProps`) when each page starts.
 */
open class WebKitView(context: Context) : WebView(context), RequestBuilder {

    var initParams: WebKitInitParams? = null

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
