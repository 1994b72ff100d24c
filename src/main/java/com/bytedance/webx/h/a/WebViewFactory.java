package com.bytedance.webx.h.a;

import android.content.Context;
import android.webkit.WebView;

/**
 * Builds the views that WebViewPoolImpl hands out and pools.
 */
public interface WebViewFactory {
    /**
     * Create webview
     * @param canDelay can do timeconsuming initializing in background
     */
    WebView create(Context context, boolean canDelay);
}
