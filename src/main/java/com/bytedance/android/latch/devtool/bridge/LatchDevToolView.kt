/*
 * Hosts a WebView that shows a developer-tool page and links that page to native code. Requests
 * under the page's path prefix are answered from bundled assets, with a MIME type picked by file
 * suffix, and other requests load normally. Attaching to a window creates a JS bridge, registers
 * the named native methods on it and subscribes to the debug stub's log stream, which is pushed to
 * the page as "onLog" events. Detaching releases the bridge and ends the subscription, so the view
 * expects an attach before each detach.
 */
package com.bytedance.android.latch.devtool.bridge

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.bytedance.android.latch.devtool.LatchDebuggerImpl
import com.bytedance.android.latch.devtool.R
import com.bytedance.android.latch.devtool.methods.ClipboardMethod
import com.bytedance.android.latch.devtool.methods.LogsMethod
import com.bytedance.android.latch.devtool.methods.NetworkResultMethod
import com.bytedance.android.latch.devtool.methods.PerfMetricsMethod
import com.bytedance.android.latch.devtool.methods.ToastMethod
import com.bytedance.android.latch.internal.model.LogModel
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * When latchDebugStub is null, no log stream is subscribed and the three providers that build from
 * the stub need it non-null when their create() runs.
 */
class LatchDevToolView(context: Context, var latchDebugStub: LatchDebuggerImpl.DebugStub?) :
    FrameLayout(context) {
    /**
     * Assigned only in onAttachedToWindow, and onDetachedFromWindow reads it, so detach depends on
     * an earlier attach.
     */
    lateinit var bridge: JsBridge
    var mWebview: WebView
    var onLogDisposable: Disposable? = null

    init {
        // Inflated with attachToRoot false so the WebView can be set up first; the view is added
        // as a child once setup is done.
        val view =
            LayoutInflater.from(context).inflate(R.layout.latch_devtool_view, this, false)
        mWebview = view.findViewById(R.id.latch_webview)
        with(mWebview) {
            settings.javaScriptEnabled = true
            loadUrl("https://devtool-assets.example/obj/byte-gurd-source-gr/webcast/mono/lynx/latch-devtool/pages/index/index.html")
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                }

                // The part of the path after the prefix is used as the asset name, so a path
                // ending "…/mono/lynx/latch-devtool/pages/index/index.html" opens the asset
                // "latch-devtool/pages/index/index.html".
                override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                    val uri = request?.url
                    // The type is taken from the full URL string, so a query defeats the suffix
                    // match: "app.js?v=1" gives "".
                    val mimeType = getMimeType(uri.toString())

                    uri?.path?.let { path ->
                        // Serve the page's files from the bundled assets, keyed by their path below the lynx prefix
                        val stream = kotlin.runCatching {
                            context.assets.open(path.substring(path.indexOf("/obj/byte-gurd-source-gr/webcast/mono/lynx/") + "/obj/byte-gurd-source-gr/webcast/mono/lynx/".length))
                        }.getOrNull()

                        if (stream != null) {
                            return WebResourceResponse(mimeType, "", stream)
                        }
                    }

                    return super.shouldInterceptRequest(view, request)
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                }
            }
        }

        addView(view)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach builds a new bridge and exposes it to the page's JavaScript under this name,
        // replacing the previous one.
        bridge = JsBridge(mWebview)
        mWebview.addJavascriptInterface(bridge, "ToutiaoJSBridge")

        registerBridgeMethods(bridge)

        // Kept so detach can dispose it; stays null when there is no stub.
        onLogDisposable =
            latchDebugStub?.logSubject?.subscribe(object : Consumer<CopyOnWriteArrayList<LogModel>> {
                override fun accept(logs: CopyOnWriteArrayList<LogModel>) {
                    val last = logs.lastOrNull() ?: return
                    bridge.sendEvent("onLog", JSONObject().apply {
                        put("data", JSONObject().apply {
                            // Level, tag and message come from the last entry, and an empty list
                            // sends nothing. "index" is the last position, so 5 entries give
                            // 4.
                            put("level", last.level)
                            put("tag", last.tag)
                            put("message", last.message)
                            put("index", logs.lastIndex)
                        })
                    })
                }
            })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The bridge is released before the log subscription ends.
        bridge.release()
        onLogDisposable?.dispose()
    }

    /**
     * Keys are the method names the page calls. Each provider builds a new method object on every
     * create(), using this view's context or the debug stub.
     */
    private fun registerBridgeMethods(bridge: JsBridge) {
        bridge.callbacks["toast"] =
            object : BridgeMethod2.MethodProvider {
                override fun create(): BridgeMethod2 {
                    return ToastMethod(context!!)
                }
            }

        bridge.callbacks["copyToClipboard"] =
            object : BridgeMethod2.MethodProvider {
                override fun create(): BridgeMethod2 {
                    return ClipboardMethod(context!!)
                }
            }

        bridge.callbacks["getLatchStatus"] =
            object : BridgeMethod2.MethodProvider {
                override fun create(): BridgeMethod2 {
                    return NetworkResultMethod(latchDebugStub!!)
                }
            }

        bridge.callbacks["getLatchPerf"] =
            object : BridgeMethod2.MethodProvider {
                override fun create(): BridgeMethod2 {
                    return PerfMetricsMethod(latchDebugStub!!)
                }
            }

        bridge.callbacks["getLatchLog"] = object : BridgeMethod2.MethodProvider {
            override fun create(): BridgeMethod2 {
                return LogsMethod(latchDebugStub!!)
            }
        }
    }

    companion object {
        /**
         * Checks run in order against the string's end, and both ".jpeg" and ".jpg" map to JPEG.
         * For example, "logo.svg" gives "image/svg+xml", while "data.txt" matches nothing and
         * gives "".
         */
        fun getMimeType(url: String): String {
            return when {
                url.endsWith(".js") -> "application/x-javascript"
                url.endsWith(".json") -> "application/json"
                url.endsWith(".css") -> "text/css"
                url.endsWith(".html") -> "text/html"
                url.endsWith(".ico") -> "image/x-icon"
                url.endsWith(".jpeg") || url.endsWith(".jpg") -> "image/jpeg"
                url.endsWith(".png") -> "image/png"
                url.endsWith(".gif") -> "image/gif"
                url.endsWith(".woff") -> "font/woff"
                url.endsWith(".svg") -> "image/svg+xml"
                url.endsWith(".ttf") -> "font/ttf"
                else -> ""
            }
        }
    }
}
