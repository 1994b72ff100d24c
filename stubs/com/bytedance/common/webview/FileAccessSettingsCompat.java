// Stand-in for the common webview library's file access settings helper: whether file urls may read other
// files and other origins.
package com.bytedance.common.webview;

import android.webkit.WebSettings;

public final class FileAccessSettingsCompat {
    private FileAccessSettingsCompat() {
    }

    public static void configure(WebSettings settings, boolean allowed) {
        settings.setAllowFileAccessFromFileURLs(allowed);
        settings.setAllowUniversalAccessFromFileURLs(allowed);
    }
}
