// Stand-in for the legacy JS bridge SDK's bridge of a PIA page: it runs the page's script through the
// page's bridge once one is attached.
package com.bytedance.ies.web.jsbridge2;

import android.webkit.ValueCallback;
import android.webkit.WebView;

public class PiaJsBridge {
    private JsBridge bridge;
    private WebView webView;

    public void attach(JsBridge bridge) {
        this.bridge = bridge;
    }

    public void onLoadResource(WebView view, String url) {
        if (view != null) {
            webView = view;
        }
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        if (webView != null && script != null) {
            webView.evaluateJavascript(script, callback);
        }
    }
}
