/*
 * Configures a web view through BrowserHelper.setupWebView, using the decode area's scheme params
 * and setup context and the container's screenshot permission. The WebSettings argument is
 * received but not read here.
 */
package com.bytedance.android.annie.card.web.hybridkit

import android.webkit.WebSettings
import android.webkit.WebView
import com.bytedance.android.annie.card.web.base.BrowserHelper
import com.bytedance.android.annie.param.AnnieContainerParam

class WebSettingsConfigurator(private val param: AnnieContainerParam,
                                              private val decodeArea: DecodeArea): com.bytedance.lynx.hybrid.webkit.i {
    override fun a(webSettings: WebSettings, webView: WebView) {
        BrowserHelper.setupWebView(webView, decodeArea.getSchemeParams(), decodeArea.getSetupContext(),
            param.getAllowCaptureScreenshot())
    }
}
