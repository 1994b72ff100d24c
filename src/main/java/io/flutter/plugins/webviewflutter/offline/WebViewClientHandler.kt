/*
 * Declares WebView client callbacks with empty default bodies, so an implementer overrides only
 * the hooks it needs. Both intercept overloads return null by default, which lets the WebView load
 * the request itself.
 */
package io.flutter.plugins.webviewflutter.offline

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

interface WebViewClientHandler {

    fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        return null
    }

    fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return null
    }

    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {}

    fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {}

    fun onPageFinished(view: WebView?, url: String?) {}

    fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {}
}
