package com.bytedance.android.annie.business.container.delegate

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.android.annie.param.AnnieUriParam

/**
 * Wraps another WebViewClient: each page event goes to the base implementation, then to
 * webViewClient, and the param's callback hears whether the page loaded. A null param only turns
 * that callback off.
 */
class WebClientWrapper(private val param: AnnieUriParam?, private val webViewClient: WebViewClient) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        webViewClient.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        webViewClient.onPageFinished(view, url)
        param?.managerCallback?.onLoadSuccess()
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        webViewClient.onReceivedError(view, request, error)
        if (request?.isForMainFrame == true) {
            param?.managerCallback?.onLoadFailed()
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return webViewClient.shouldOverrideUrlLoading(view, request)
    }
}
