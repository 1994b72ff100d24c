// Stand-in for the common webview library's zoom settings helper: whether the on-screen zoom controls show.
package com.bytedance.common.webview;

import android.webkit.WebSettings;

public final class ZoomSettingsCompat {
    private ZoomSettingsCompat() {
    }

    public static void configure(WebSettings settings, boolean displayZoomControls) {
        settings.setDisplayZoomControls(displayZoomControls);
    }
}
