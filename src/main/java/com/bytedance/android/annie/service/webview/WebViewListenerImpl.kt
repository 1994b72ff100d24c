/*
 * Default WebViewListener that ignores the ready WebView and does nothing.
 */
package com.bytedance.android.annie.service.webview

import android.webkit.WebView

class WebViewListenerImpl: WebViewListener {
    override fun onWebViewReady(webView: WebView) {
    }
}
