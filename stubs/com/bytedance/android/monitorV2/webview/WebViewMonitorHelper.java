// Stand-in for the hybrid monitor SDK's WebView monitor: keeps the custom info attached to each WebView.
package com.bytedance.android.monitorV2.webview;

import android.webkit.WebView;
import com.bytedance.android.monitorV2.events.CustomInfo;
import java.util.Map;
import java.util.WeakHashMap;

public final class WebViewMonitorHelper {
    private static final WebViewMonitorHelper INSTANCE = new WebViewMonitorHelper();
    private final Map<WebView, CustomInfo> infos = new WeakHashMap<>();

    public static WebViewMonitorHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void attachCustomInfo(WebView view, CustomInfo info) {
        infos.put(view, info);
    }
}
