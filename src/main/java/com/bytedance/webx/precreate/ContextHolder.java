package com.bytedance.webx.precreate;

import android.content.Context;
import android.webkit.WebView;

import com.bytedance.webx.h.a.WebViewPool;
import com.bytedance.webx.h.b.WebViewPoolImpl;
import com.bytedance.webx.h.c.PagePool;

/**
 * The app's WebView pre-create pool: one pool, made from the application context on first use;
 * pages register a PagePool under a type and obtain pooled views by that type.
 */
public final class ContextHolder {
    private static volatile WebViewPool pool;

    private ContextHolder() {
    }

    public static WebViewPool from(Context context) {
        if (pool == null) {
            synchronized (ContextHolder.class) {
                if (pool == null) {
                    pool = new WebViewPoolImpl(context.getApplicationContext());
                }
            }
        }
        return pool;
    }

    /**
     * Needs the pool made by {@link #from(Context)}; before that, nothing is registered.
     */
    public static WebViewPool register(String type, PagePool pagePool) {
        WebViewPool current = pool;
        return current == null ? null : current.registerPage(type, pagePool);
    }

    /**
     * A pooled view for the type, or null when the pool has none for it.
     */
    public static WebView obtain(Context context, String type) {
        WebViewPool current = pool;
        return current == null ? null : current.acquire(context, type);
    }
}
