/*
 * Holds one page's pool settings and its pooled WebViews; Builder sets factory, size and prewarm,
 * and WebViewPoolImpl.registerPage sets url.
 */
package com.bytedance.webx.h.c;

import android.webkit.WebView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.webx.h.a.WebViewFactory;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Pool settings and pooled webviews of a specific page.
 */
public class PagePool {
    public String url;
    public int size;
    public boolean prewarm;
    public WebViewFactory factory;

    /**
     * Soft references let the collector clear idle views under memory pressure, and a cleared
     * entry stays in the list until removed. The ArrayList has no locking of its own, so
     * WebViewPoolImpl works on it under its lock.
     */
    public final List<SoftReference<WebView>> views = new ArrayList<>();

    private PagePool(Builder builder) {
        factory = builder.factory;
        size = builder.size;
        prewarm = builder.prewarm;
    }

    /**
     * Unset fields keep Java defaults: no factory, size 0 and no prewarming.
     */
    static public class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        WebViewFactory factory;
        int size;
        boolean prewarm;

        public Builder setFactory(WebViewFactory f) {
            factory = f;
            return this;
        }
        public Builder setSize(int size) {
            this.size = size;
            return this;
        }
        public Builder setPrewarm(boolean prewarm) {
            this.prewarm = prewarm;
            return this;
        }
        public PagePool build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 59470);
            if (proxy.isSupported) {
                return (PagePool) proxy.result;
            }
            return new PagePool(this);
        }
    }
}
