// Stand-in for the common webview library's DefaultUserAgent: the system WebView's default user agent.
package com.bytedance.common.webview;

import android.content.Context;
import android.webkit.WebSettings;

public final class DefaultUserAgent {
    private DefaultUserAgent() {
    }

    public static String get(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
