/*
 * Receives JSON invocations from page script, runs the registered method named by "func" on the
 * main thread, and writes replies and events back into the WebView as JavaScript. Each reply goes
 * through dispatchToFrame(), which targets an iframe by URL or else the page-level bridge via
 * sendToBridge(). All script runs through evaluate(), which moves to the main looper when needed.
 * release() clears whatever is still queued on the shared handler.
 */
package com.bytedance.android.latch.devtool.bridge

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

class JsBridge(val webView: WebView) {

    companion object {

        @JvmStatic
        var redirect: ChangeQuickRedirect? = null
    }

    private val handler = Handler(Looper.getMainLooper())
    val callbacks: ConcurrentHashMap<String, BridgeMethod2.MethodProvider> =
        ConcurrentHashMap()

    /**
     * WebView calls this on a JavaScript-interface thread, not the main thread, so the work is
     * posted to the main handler.
     */
    @JavascriptInterface
    fun invokeMethod(invocation: String) {
        if (PatchProxy.proxy(arrayOf<Any>(invocation), this, redirect, false, 11560).isSupported) {
            return
        }
        handler.post {
            if (PatchProxy.proxy(arrayOf<Any>(), this, redirect, false, 11557).isSupported) {
                return@post
            }

            // A malformed invocation string is dropped inside the posted block, and nothing is
            // reported back to the page's call.
            val call = try {
                JSONObject(invocation)
            } catch (e: JSONException) {
                return@post
            }
            // Missing keys yield empty strings: an empty "__iframe_url" sends the reply to the
            // page bridge, and absent "params" becomes an empty object.
            val callbackId = call.optString("__callback_id")
            val name = call.optString("func")
            val iframeUrl = call.optString("__iframe_url")
            val params = call.optJSONObject("params") ?: JSONObject()

            // An unknown "func" leaves method null, so the call is ignored and no callback ever
            // reaches the page.
            val method = callbacks[name]?.create()

            // The callback is set before handle() because a method may reply synchronously inside
            // it.
            method?.setCallback(object : BridgeMethod2.Callback2 {

                override fun onResult(result: JSONObject) {
                    if (PatchProxy.proxy(arrayOf(result), this, redirect, false, 11556).isSupported) {
                        return
                    }
                    // For id "7" and sendResult({"x":1}) this yields
                    // {"__msg_type":"callback","__callback_id":"7","__params":{"data":{"x":1}}}.
                    val callbackString = JSONObject().apply {
                        put("__msg_type", "callback")
                        put("__callback_id", callbackId)
                        put("__params", result)
                    }.toString()
                    dispatchToFrame(callbackString, iframeUrl)

                    // Releasing after the reply lets the method dispose any subscription it still
                    // holds.
                    method?.release()
                }
            })
            method?.handle(params)
        }
    }

    /**
     * Events go to the page bridge only, never to an iframe; a JSONException while building one is
     * swallowed and nothing is sent.
     */
    fun sendEvent(eventName: String, params: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any>(eventName, params), this, redirect, false, 11558).isSupported) {
            return
        }
        try {
            val event = JSONObject().apply {
                put("__msg_type", "event")
                put("__event_id", eventName)
                put("__params", params)
            }.toString()
            sendToBridge(event)
        } catch (e: JSONException) {
        }
    }

    fun dispatchToFrame(data: String, iFrameUrl: String) {
        if (PatchProxy.proxy(arrayOf<Any>(data, iFrameUrl), this, redirect, false, 11561).isSupported) {
            return
        }
        if (!TextUtils.isEmpty(iFrameUrl)) {
            val iFrameUrlEncoded = Base64.encodeToString(iFrameUrl.toByteArray(), Base64.NO_WRAP)
            val escape = Base64.encodeToString(
                String.format("iframe[src=\"%s\"", iFrameUrl).toByteArray(), Base64.NO_WRAP
            )
            // The iframe url is used both for the selector that finds the frame and as the
            // target origin of postMessage(); both are Base64-encoded before being embedded in the script.
            val js2Call = String.format(
                "javascript:(function(){"
                    + "   const iframe = document.querySelector(atob('%s'));"
                    + "   if (iframe && iframe.contentWindow) {"
                    + "        iframe.contentWindow.postMessage(%s, atob('%s'));"
                    + "   }"
                    + "})()",
                escape,
                data,
                iFrameUrlEncoded
            )
            evaluate(data, js2Call)
        } else {
            sendToBridge(data)
        }
    }

    fun sendToBridge(params: String) {
        if (PatchProxy.proxy(arrayOf<Any>(params), this, redirect, false, 11562).isSupported) {
            return
        }
        // The message is spliced in as a literal argument to the page bridge's handler, so it must
        // already be serialized JSON.
        evaluate(params, "javascript:ToutiaoJSBridge._handleMessageFromToutiao($params)")
    }

    private fun evaluate(data: String, script: String) {
        if (PatchProxy.proxy(arrayOf(data, script), this, redirect, false, 11559).isSupported) {
            return
        }
        if (TextUtils.isEmpty(script)) {
            return
        }

        // WebView script calls belong on the main thread; replies that arrive on other threads,
        // such as from a subscription, are posted instead.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post {
                if (PatchProxy.proxy(arrayOf<Any>(), this, redirect, false, 11555).isSupported) {
                    return@post
                }
                // evaluateJavascript() exists from KitKat on; older versions run the javascript:
                // URL through loadUrl().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(script, null)
                } else {
                    webView.loadUrl(script)
                }
            }
        } else {
            if (PatchProxy.proxy(arrayOf<Any>(), this, redirect, false, 11555).isSupported) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(script, null)
            } else {
                webView.loadUrl(script)
            }
        }
    }

    fun release() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, redirect, false, 11563).isSupported) {
            return
        }
        // Drops queued invocations and scripts; anything already running is unaffected.
        handler.removeCallbacksAndMessages(null)
    }
}
