package io.flutter.plugins.webviewflutter;

import android.webkit.WebView;

/**
 * The plugin's web view. The app sets one common setup that each web view the plugin creates passes through.
 */
public class FlutterWebView {
    public interface CommonIniter {
        void init(WebView webView, int id);
    }

    private static CommonIniter commonIniter;

    public static void setCommonIniter(CommonIniter initer) {
        commonIniter = initer;
    }
}
