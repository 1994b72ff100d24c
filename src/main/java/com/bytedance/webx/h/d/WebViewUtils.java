/*
 * Helpers that WebViewPoolImpl applies to pooled WebViews: tearing one down, rebinding its
 * context, and storing or reading a prewarmed flag as a view tag. Each first hands the call to
 * PatchProxy and returns early when it reports support.
 */
package com.bytedance.webx.h.d;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.webkit.WebView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.webx.h.WebViewResources;

public class WebViewUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void destroyView(WebView webView, Context baseContext) {
        if (PatchProxy.proxy(new Object[]{webView, baseContext}, null, changeQuickRedirect, true, 59472).isSupported) {
            return;
        }
        // The view is rebound before about:blank and destroy so its wrapper no longer holds the
        // context it was last given; a null view is skipped.
        if (webView != null) {
            webView.stopLoading();
            rebindContext(webView, baseContext);
            webView.loadUrl("about:blank");
            webView.destroy();
        }
    }

    public static void rebindContext(WebView webView, Context baseContext) {
        if (PatchProxy.proxy(new Object[]{webView, baseContext}, null, changeQuickRedirect, true, 59473).isSupported) {
            return;
        }
        if (webView == null || baseContext == null) {
            return;
        }
        Context ctx = webView.getContext();
        // Only views built on a MutableContextWrapper can be rebound; any other context is left as
        // it is.
        if (ctx instanceof MutableContextWrapper) {
            ((MutableContextWrapper) ctx).setBaseContext(baseContext);
        }
    }

    public static void setPrewarmed(WebView webView, boolean prewarmed) {
        if (PatchProxy.proxy(new Object[]{webView, new Byte(prewarmed ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 59474).isSupported) {
            return;
        }
        if (webView == null) {
            return;
        }
        webView.setTag(WebViewResources.ViewTagKey.resId, prewarmed);
    }

    public static boolean isPrewarmed(WebView webView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{webView}, null, changeQuickRedirect, true, 59475);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (webView == null) {
            return false;
        }
        // A missing tag, a value of another type or a null view all count as not prewarmed.
        Object o = webView.getTag(WebViewResources.ViewTagKey.resId);
        if (o instanceof Boolean) {
            return (boolean) o;
        }
        return false;
    }
}
