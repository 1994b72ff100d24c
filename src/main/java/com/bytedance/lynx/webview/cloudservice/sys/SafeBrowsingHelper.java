/*
 * Keeps the per-WebView safe-browsing listeners and the one SafeBrowsingHandler that is registered
 * with TTWebSdk for all WebViews. addListener stores a listener and, on its first call, creates
 * the handler and its checker. The handler then uses shouldCheck to decide which URLs to check and
 * getListener to find whom to notify. All state here is static and shared by every WebView.
 */
package com.bytedance.lynx.webview.cloudservice.sys;

import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.adblock.TTAdblockClient;
import com.bytedance.lynx.webview.glue.IWebViewExtension;
import com.bytedance.lynx.webview.util.HttpClient;
import com.bytedance.lynx.webview.util.LogUtils;
import com.bytedance.lynx.webview.util.http.SdkConfig;

import java.util.WeakHashMap;

//安全检测工具类，同时缓存开启安全检测的webview列表
public class SafeBrowsingHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    //默认开启安全检测
    private static boolean enabled = true;
    /**
     * Keys are held weakly, so a WebView's entry can be dropped once the WebView itself is
     * unreachable. The field is volatile for the double-checked creation in addListener.
     */
    private static volatile WeakHashMap<Object, IWebViewExtension.TTSafeBrowsingListener> listeners;
    /**
     * Set once by the first addListener call; getUtils returns null until then.
     */
    private static SafeBrowsingHandler handler;

    /**
     * Returns the SdkConfig held by HttpClient, unless the patch proxy supplies one.
     */
    public static SdkConfig getService() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 44244);
        if (proxyResult.isSupported) {
            return (SdkConfig) proxyResult.result;
        }
        return HttpClient.getSdkConfig();
    }

    public static void addListener(Object webView, IWebViewExtension.TTSafeBrowsingListener listener) {
        if (PatchProxy.proxy(new Object[]{webView, listener}, null, changeQuickRedirect, true, 44241).isSupported) {
            return;
        }
        if (webView == null) {
            return;
        }
        if (listeners == null) {
            synchronized (SafeBrowsingHelper.class) {
                if (listeners == null) {
                    listeners = new WeakHashMap<>();
                }
            }
        }
        // A second call for the same WebView replaces its earlier listener.
        listeners.put(webView, listener);

        if (handler != null) {
            return;
        }
        // One checker is created here and shared by every WebView through the handler.
        handler = new SafeBrowsingHandler(new SafeBrowsingChecker());
        TTWebSdk.registerGlobalWebViewHandler(handler);
    }

    public static IWebViewExtension.TTSafeBrowsingListener getListener(Object webView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{webView}, null, changeQuickRedirect, true, 44242);
        if (proxyResult.isSupported) {
            return (IWebViewExtension.TTSafeBrowsingListener) proxyResult.result;
        }
        // Returns null before any listener has been added or for an unknown WebView.
        return listeners != null ? listeners.get(webView) : null;
    }

    public static SafeBrowsingChecker getUtils() {
        return handler == null ? null : handler.utils;
    }

    public static boolean shouldCheck(WebView webView, String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{webView, url}, null, changeQuickRedirect, true, 44243);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Null and empty URLs are never checked; the handler can pass null from
        // shouldOverrideUrlLoading.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        //TTWebView不在此处理
        if (TTWebSdk.isTTWebView(webView)) {
            return false;
        }
        //如果该webview没有设置IWebViewExtension.TTSafeBrowsingListener,也不做处理
        IWebViewExtension.TTSafeBrowsingListener listener = listeners.get(webView);
        if (listener == null) {
            return false;
        }

        // Checks are skipped until the adblock client's library status is LOAD_SUCCESS; any other
        // status returns false and logs the URL.
        TTAdblockClient client = TTAdblockClient.getInstance();
        //判断系统allowlist是否解析完成，如果没有完成，也不处理
        if (client.loadLibraryStatus != TTAdblockClient.LoadLibraryStatus.LOAD_SUCCESS) {
            LogUtils.d("sys allowlist not parsed, skip check, status: " + client.loadLibraryStatus + ", url: " + url);
            return false;
        }

        // Last gate: the WebView's own listener can exclude individual URLs.
        if (listener.shouldSkipCheck(webView, url)) {
            return false;
        }

        return true;
    }
}
