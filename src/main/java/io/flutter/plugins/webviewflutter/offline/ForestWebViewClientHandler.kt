/*
 * Serves WebView requests from offline data through ForestManager while
 * OfflineServiceManager.globalEnable is true. Otherwise it returns null, so the next handler or
 * the WebView's own loading takes over. The lifecycle and error overrides only forward to the
 * interface's default implementations.
 */
package io.flutter.plugins.webviewflutter.offline

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

internal class ForestWebViewClientHandler : WebViewClientHandler {
    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // globalEnable is read on every request, so toggling it applies from the next request
        // onward. A null request yields null here. The url overload below passes a null url on
        // instead, and syncOffline returns null for it.
        return if (OfflineServiceManager.globalEnable && request != null) {
            ForestManager.syncOffline(request.url.toString())
        } else {
            null
        }
    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return if (!OfflineServiceManager.globalEnable) {
            null
        } else {
            ForestManager.syncOffline(url)
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
    }
}
