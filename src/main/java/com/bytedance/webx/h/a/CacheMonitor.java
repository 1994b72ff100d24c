package com.bytedance.webx.h.a;

import com.bytedance.webx.h.c.PagePool;

/**
 * Called once per acquire on a registered url, and only while a monitor is set.
 */
public interface CacheMonitor {
    /**
     * Callback when a cached webview get by acquire.
     * @param isFirstQuery true if it's the first reported call of acquire
     * @param hit true if a pooled webview is returned
     * @param timeCost time cost of acquire
     */
    void monitorGetWebViewCache(boolean isFirstQuery, boolean hit, long timeCost, PagePool pagePool);
}
