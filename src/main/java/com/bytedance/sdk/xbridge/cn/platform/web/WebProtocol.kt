package com.bytedance.sdk.xbridge.cn.platform.web

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.bytedance.sdk.xbridge.cn.BridgeLogger
import org.json.JSONObject

/**
 * The page's side of the web bridge. The page calls
 * `window.JS2NativeBridge._invokeMethod(json)` with
 * `{"__msg_type":"call","__callback_id":id,"func":name,"params":{...},"namespace":ns}`; the answer
 * goes back as `window.JSBridge._handleMessageFromApp({"__msg_type":"callback","__callback_id":id,
 * "__params":{code,msg,data}})`, and native events as `{"__msg_type":"event","__event_id":name,
 * "__params":data}`.
 */
open class WebProtocol(private val namespace: String = "") {

    private var webView: WebView? = null
    private var container: WebBridgeContainer? = null
    private var currentUrl: String = ""
    private val mainHandler = Handler(Looper.getMainLooper())

    fun attach(view: WebView, factory: WebErrorResponseFactory, container: WebBridgeContainer) {
        webView = view
        this.container = container
        view.addJavascriptInterface(this, JS_OBJECT)
    }

    /**
     * True for a message URL of this protocol, which a WebViewClient hands on instead of loading.
     */
    fun canHandle(eventName: String?): Boolean = eventName?.startsWith(MESSAGE_SCHEME) == true

    fun notifyLoadUrl(url: String) {
        currentUrl = url
    }

    @JavascriptInterface
    fun _invokeMethod(message: String?) {
        val container = container ?: return
        val json = try {
            JSONObject(message ?: return)
        } catch (e: Exception) {
            BridgeLogger.log("malformed bridge message: $message")
            return
        }
        val callbackId = json.optString("__callback_id")
        val call = WebBridgeCall(json.optString("func"), json.optJSONObject("params") ?: JSONObject(), currentUrl)
        call.namespace = json.optString("namespace", namespace)
        call.sourceUrl = currentUrl
        container.handleCall(call) { result -> sendToPage("callback", "__callback_id", callbackId, result) }
    }

    fun dispatchEvent(name: String, data: JSONObject?) {
        sendToPage("event", "__event_id", name, data ?: JSONObject())
    }

    private fun sendToPage(type: String, idKey: String, id: String, params: JSONObject) {
        val view = webView ?: return
        val message = JSONObject().put("__msg_type", type).put(idKey, id).put("__params", params)
        val script = "javascript:window.JSBridge && window.JSBridge._handleMessageFromApp($message)"
        // The WebView is used on the main thread; a page's call arrives on a binder thread.
        mainHandler.post { view.evaluateJavascript(script, null) }
    }

    fun release() {
        webView?.removeJavascriptInterface(JS_OBJECT)
        webView = null
        container = null
    }

    companion object {
        const val JS_OBJECT = "JS2NativeBridge"
        const val MESSAGE_SCHEME = "bytedance://"
    }
}
