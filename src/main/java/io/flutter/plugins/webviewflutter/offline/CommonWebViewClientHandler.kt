/*
 * Combines several WebViewClientHandler instances into one and passes each WebView callback to
 * them in list order. Request interception stops at the first handler that returns a non-null
 * response. Page-start, page-finish and error callbacks always reach every handler.
 */
package io.flutter.plugins.webviewflutter.offline

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import io.flutter.plugins.webviewflutter.monitor.HybridMonitorWebViewClientHandler

internal class CommonWebViewClientHandler : WebViewClientHandler {
    private val handlers = mutableListOf<WebViewClientHandler>()

    /**
     * Order matters here. The Forest handler is asked first, so when it serves a request from
     * offline data, the monitor handler's shouldInterceptRequest is never called for that request.
     */
    init {
        handlers.add(ForestWebViewClientHandler())
        // monitor handler
        handlers.add(HybridMonitorWebViewClientHandler())
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        var ret: WebResourceResponse? = null
        // The labeled run lets return@breaking leave forEach early. ret keeps the last handler's
        // result, so it is null when every handler returns null or when the list is empty.
        run breaking@ {
            handlers.forEach {
                ret = it.shouldInterceptRequest(view, request)
                if (ret != null) {
                    return@breaking
                }
            }
        }
        return ret
    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        var ret: WebResourceResponse? = null
        run breaking@ {
            handlers.forEach {
                ret = it.shouldInterceptRequest(view, url)
                if (ret != null) {
                    return@breaking
                }
            }
        }
        return ret
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        handlers.forEach { it.onPageStarted(view, url, favicon) }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        handlers.forEach { it.onPageFinished(view, url) }
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        handlers.forEach { it.onReceivedError(view, errorCode, description, failingUrl) }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        handlers.forEach { it.onReceivedHttpError(view, request, errorResponse) }
    }
}
