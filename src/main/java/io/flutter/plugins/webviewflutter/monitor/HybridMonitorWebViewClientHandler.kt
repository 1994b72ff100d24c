/*
 * Forwards WebViewClient events to m.a(). When a page starts, it also tags the view with context
 * entries through HybridMonitorManager.
 */
package io.flutter.plugins.webviewflutter.monitor

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.bytedance.android.monitorV2.webview.m
import com.bytedance.lynx.webview.TTWebSdk
import com.bytedance.webx.h.d.a_2
import io.flutter.plugins.webviewflutter.FlutterWebView
import io.flutter.plugins.webviewflutter.offline.WebViewClientHandler
import io.flutter.plugins.webviewflutter.precreate.AuroraWebViewPreCreateManager

class HybridMonitorWebViewClientHandler : WebViewClientHandler {
    /**
     * Both interception overloads defer to the WebViewClientHandler defaults, so this handler
     * never supplies a response of its own.
     */
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return super.shouldInterceptRequest(view, url)
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        return super.shouldInterceptRequest(view, request)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // The start event is forwarded before any context is added, and the tags below are then
        // attached again on every page start.
        m.a().a(view, url, favicon)
        // Context values must be Strings, so the counter is converted to a String.
        HybridMonitorManager.addMonitorContext(
            view,
            "webview_create_count",
            FlutterWebView.createCount.toString()
        )
        // Boolean facts are encoded as "1" or "0": whether TTWebSdk reports its own WebView, what
        // a_2.a returns for the view, and whether the pre-create manager reports the view as warm.
        HybridMonitorManager.addMonitorContext(view, "is_webview_v2", if (TTWebSdk.isTTWebView()) "1" else "0")
        HybridMonitorManager.addMonitorContext(view, "is_from_cache", if (a_2.a(view)) "1" else "0")
        HybridMonitorManager.addMonitorContext(view, "is_pre_warm", if (AuroraWebViewPreCreateManager.isWarm(view)) "1" else "0")
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        m.a().c(view, url)
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        m.a().a(view, request, errorResponse)
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        m.a().a(view, errorCode, description, failingUrl)
    }
}
