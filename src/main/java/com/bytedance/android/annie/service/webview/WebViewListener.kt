/*
 * WebView lifecycle hook, registered as an AnnieService, with a single callback.
 */
package com.bytedance.android.annie.service.webview

import android.webkit.WebView
import com.bytedance.android.annie.service.AnnieService

/**
 * webView生命周期回调
 */
interface WebViewListener: AnnieService {
    fun onWebViewReady(webView: WebView)
}
