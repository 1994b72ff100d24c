// Stand-in for the common webview library's settings helper: third-party cookies of a WebView and the mixed
// content mode of its settings.
package com.bytedance.common.webview;

import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class WebViewSettingsCompat {
    private WebViewSettingsCompat() {
    }

    public static void applyToWebView(WebView webView, boolean acceptThirdPartyCookies) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, acceptThirdPartyCookies);
    }

    public static void applyToSettings(WebSettings settings, int mixedContentMode) {
        settings.setMixedContentMode(mixedContentMode);
    }
}
