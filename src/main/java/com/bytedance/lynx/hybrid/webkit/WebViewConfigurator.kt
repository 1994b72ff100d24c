/*
 * Lets callers adjust a WebView and its WebSettings; WebKitInitParams holds one as configurator.
 */
package com.bytedance.lynx.hybrid.webkit

import android.webkit.WebSettings
import android.webkit.WebView

interface WebViewConfigurator {
    fun configure(settings: WebSettings, view: WebView)
}
