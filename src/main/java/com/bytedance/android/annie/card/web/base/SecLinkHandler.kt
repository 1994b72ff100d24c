/*
 * Pairs registering a SecLinkCheckCallback with a checkLink request whose WebView and URL may both
 * be null.
 */
package com.bytedance.android.annie.card.web.base

import android.webkit.WebView

import com.bytedance.webx.seclink.base.SecLinkCheckCallback

interface SecLinkHandler {
    fun setCallback(callback: SecLinkCheckCallback)

    fun checkLink(webView: WebView?, url: String?)
}
