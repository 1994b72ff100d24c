// Stand-in for the hybrid monitor SDK's web view monitor (its telemetry is not rebuilt): takes the web view events and reports none.
package com.bytedance.android.monitorV2.webview;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public class m {
    private static final m INSTANCE = new m();
    private volatile boolean enabled = true;
    private volatile Config config = new Config();

    public static m a() {
        return INSTANCE;
    }

    /** A new config to fill in and hand back through a(Config). */
    public Config c() {
        return new Config();
    }

    public void a(Config config) {
        this.config = config;
    }

    public void a(boolean enable) {
        enabled = enable;
    }

    public void a(WebView view, String key, String value) {
    }

    public void a(WebView view, int progress) {
    }

    public void a(WebView view, String url, Bitmap favicon) {
    }

    public void c(WebView view, String url) {
    }

    public void a(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    public void a(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void i(WebView view) {
    }

    public void e(WebView view, String url) {
    }

    public void e(WebView view) {
    }

    public void c(WebView view) {
    }

    public void a(WebView view) {
    }

    public void g(WebView view) {
    }

    public static class Config {
        boolean enable;
        String[] webViewClasses = new String[0];

        public Config a(boolean enable) {
            this.enable = enable;
            return this;
        }

        public Config a(String[] classNames) {
            webViewClasses = classNames;
            return this;
        }
    }
}
