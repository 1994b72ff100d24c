/*
 * Static bridge calls that hand work to SDK services: the context singleton TTWebContext and its
 * adblock manager and provider loader, the cloud safe-browsing and blocklist helpers, and the
 * startup-time tracker. The cookie calls fall into two groups. The sys* calls act on the system
 * CookieManager returned by SystemCookieManager.get(). The cm_* calls go through the cookie
 * manager of the provider that the loader currently returns. The class declares no fields, so any
 * state lives in the services it delegates to.
 */
package com.bytedance.lynx.webview.glue.sdk113;

import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebViewFactoryProvider;

import com.bytedance.lynx.webview.cloudservice.BlocklistManager;
import com.bytedance.lynx.webview.cloudservice.UrlSafeBrowsingCloud;
import com.bytedance.lynx.webview.glue.sdk112.IGlueToSdk112;
import com.bytedance.lynx.webview.internal.StartupTimeTracker;
import com.bytedance.lynx.webview.internal.SystemCookieManager;
import com.bytedance.lynx.webview.internal.TTWebContext;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Extends IGlueToSdk112, so callers that use this class can also reach the static bridge methods
 * declared there.
 */
public abstract class IGlueToSdk113 extends IGlueToSdk112 {
    public static int getSccVersion() {
        return TTWebContext.getSccVersion();
    }

    public static void onAdblockEvent(String url) {
        TTWebContext.getInstance().getAdblockManager().onAdblockEvent(url);
    }

    public static boolean getHostAdblockEnable() {
        return TTWebContext.getInstance().getAdblockManager().isHostAdblockEnabled();
    }

    public static String getBoeBlockHostList() {
        return TTWebContext.getBoeBlockHostList();
    }

    public static String getBoeBlockPathList() {
        return TTWebContext.getBoeBlockPathList();
    }

    public static int getHttpCacheSize() {
        return TTWebContext.getHttpCacheSize();
    }

    public static int getCodeCacheSize() {
        return TTWebContext.getCodeCacheSize();
    }

    public static void startUriLookup(long callbackId, String url) {
        TTWebContext.startUriLookup(callbackId, url);
    }

    public static boolean matchHighRiskBlocklist(String url) {
        return UrlSafeBrowsingCloud.isWhitelistedUrl(url);
    }

    public static void requestRealtimeAdblockRules(String url, String options, String resourceType) {
        TTWebContext.getInstance().requestRealtimeAdblockRules(url);
    }

    /**
     * Returns true whatever the loader does, so callers cannot learn from the result whether the
     * reset took effect.
     */
    public static boolean resetToSystemWebView() {
        TTWebContext.getInstance().getProviderLoader().resetToSystemWebView();
        return true;
    }

    // 系统Cookie相关操作

    public static void setSysCookie(String url, String value, ValueCallback<Boolean> callback) {
        // CookieManager has setCookie with a ValueCallback only from API 21; below that nothing is
        // set and callback is never invoked.
        if (Build.VERSION.SDK_INT>=21) {
            SystemCookieManager.get().setCookie(url, value, callback);
        }
    }

    /**
     * No version check is needed here because getCookie(String) exists on every API level.
     */
    public static String getSysCookie(String url) {
        return SystemCookieManager.get().getCookie(url);
    }

    public static void flushSysCookie() {
        if (Build.VERSION.SDK_INT>=21) {
            SystemCookieManager.get().flush();
        }
    }

    public static boolean acceptSysCookie() {
        return SystemCookieManager.get().acceptCookie();
    }

    public static void setAcceptSysCookie(boolean accept) {
        SystemCookieManager.get().setAcceptCookie(accept);
    }

    public static void removeSessionSysCookies(ValueCallback<Boolean> callback) {
        // removeSessionCookies(ValueCallback) needs API 21; on older devices the call is skipped
        // and callback never fires.
        if (Build.VERSION.SDK_INT>=21) {
            SystemCookieManager.get().removeSessionCookies(callback);
        }
    }

    public static void removeAllSysCookies(ValueCallback<Boolean> callback) {
        // Same API 21 rule as removeSessionSysCookies: below it nothing is removed and callback
        // stays uncalled.
        if (Build.VERSION.SDK_INT>=21) {
            SystemCookieManager.get().removeAllCookies(callback);
        }
    }

    public static boolean sysHasCookies() {
        return SystemCookieManager.get().hasCookies();
    }

    public static void setAcceptFileSchemeSysCookies(boolean accept) {
        // Called reflectively; failures are ignored.
        try {
            Method method = null;
            CookieManager cookieManager = SystemCookieManager.get();
            Class<?> clz = cookieManager.getClass();
            // getMethod finds only public methods, so the setting changes only if the runtime
            // CookieManager subclass exposes this implementation method publicly.
            method = clz.getMethod("setAcceptFileSchemeCookiesImpl", boolean.class);
            method.invoke(cookieManager,accept);
        }catch (Exception e) {
        }
    }

    public static void removeExpiredSysCookie() {
        SystemCookieManager.get().removeExpiredCookie();
    }

    public static void cm_setCookie(String url, String value) {
        // Unlike the sys* methods, this goes to whatever provider
        // getProviderLoader().getProvider() currently returns rather than to SystemCookieManager.
        TTWebContext.getInstance().getProviderLoader().getProvider().getCookieManager().setCookie(url, value);
    }

    public static String cm_getCookie(String url) {
        return TTWebContext.getInstance().getProviderLoader().getProvider().getCookieManager().getCookie(url);
    }

    public static void cm_flush() {
        // CookieManager.flush() exists only from API 21, so older devices skip the flush.
        if (Build.VERSION.SDK_INT>=21) {
            TTWebContext.getInstance().getProviderLoader().getProvider().getCookieManager().flush();
        }
    }

    public static ClassLoader getSysProviderClassLoader() {
        WebViewFactoryProvider sysProvider = TTWebContext.getInstance().getProviderLoader().getSysProvider();
        // Stays null when the loader holds no system provider, so callers must handle a null class
        // loader.
        ClassLoader classLoader = null;
        
        if (sysProvider != null) {
            classLoader = sysProvider.getClass().getClassLoader();
        }

        return classLoader;
    }

    public static Bundle getSdkStartupTime() {
        return StartupTimeTracker.getStartupTimeBundle();
    }

    public static void onSccEvent(org.json.JSONObject jsobj) {
        BlocklistManager.dispatch(jsobj);
    }

    public static boolean doesSccEnable() {
        return BlocklistManager.isEnabled();
    }

    /**
     * id is passed through with the request, alongside the long callbackId that startUriLookup
     * also takes.
     */
    public static void sendSccRequest(String url, long id, org.json.JSONObject header, org.json.JSONObject body) {
        UrlSafeBrowsingCloud.sendRequest(url, id, header, body);
    }

    public static void onSafeBrowsingFeedback(String url, org.json.JSONObject body) {
        UrlSafeBrowsingCloud.sendFireAndForget(url, body);
    }

    public static void onSpecificEventReport(String eventName, org.json.JSONObject detail) {
        TTWebContext.getInstance().onSpecificEventReport(eventName, detail);
    }
}
