package com.bytedance.webx.h.a;

import android.content.Context;
import android.webkit.WebView;

import com.bytedance.webx.h.c.PagePool;

public interface WebViewPool {
    /**
     * Register the pool of a page; fills it right away if it asks for prewarming.
     */
    WebViewPool registerPage(String url, PagePool pagePool);

    /**
     * Set cache monitor. callback will be invoked when a cache get called.
     */
    WebViewPool setMonitor(CacheMonitor monitor);

    /**
     * Get a pooled webview, or create one if the pool is empty.
     * Returns null if the url is not registered or the pooled webview was already collected.
     */
    WebView acquire(Context context, String url);

    /**
     * Set the pool size of webviews. If pool size of the url is already filled with webview count >= size,
     * the extra webviews would be destroyed.
     * If pool size of the url is not filled with webview count < size, asynchronously
     * fill the pool until reach size.
     */
    void setPoolSize(String url, int size);
}
