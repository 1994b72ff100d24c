// Stand-in for the TTWebView SDK's entry point (the web kernel is a renderer): it keeps what the host hands in and leaves pages to the system WebView.
package com.bytedance.lynx.webview;

import android.content.Context;
import android.webkit.WebSettings;
import com.bytedance.lynx.webview.internal.AppInfoGetter;
import com.bytedance.lynx.webview.internal.TTWebContext;

public class TTWebSdk {
    public interface InitListener {
    }

    public interface LoadListener {
        void onDownloadProgress(long dlnow, long dltotal);
        void onDex2Oat();
        void onDecompress();
        void onSuccess();
        void onFail(int errorNo, String reason);
    }

    private static volatile boolean initialized;
    private static volatile String runningProcessName;
    private static volatile String hostAbi;

    public static void initTTWebView(Context context) {
        TTWebContext.setContext(context);
        initialized = true;
    }

    public static boolean isWebSdkInit() {
        return initialized;
    }

    public static boolean isTTWebView() {
        return TTWebContext.isTTWebView();
    }

    /** Whether a WebView runs on the TTWebView kernel; none ships here. */
    public static boolean isTTWebView(Object webView) {
        return TTWebContext.isTTWebView();
    }

    private static final java.util.List<java.lang.reflect.InvocationHandler> globalWebViewHandlers =
        new java.util.concurrent.CopyOnWriteArrayList<>();

    /** A handler the kernel calls for the WebView calls it hooks (loadUrl, reload, shouldOverrideUrlLoading, onPageStarted). */
    public static void registerGlobalWebViewHandler(java.lang.reflect.InvocationHandler handler) {
        globalWebViewHandlers.add(handler);
    }

    /**
     * A hooked WebView call as the kernel hands it on: the handlers get {webView, name, {"name": name,
     * "args": args}}. With no kernel here, a host or test makes the call.
     */
    public static void onWebViewCall(Object webView, String name, Object... args) throws Throwable {
        java.util.Map<String, Object> call = new java.util.HashMap<>();
        call.put("name", name);
        call.put("args", args);
        for (java.lang.reflect.InvocationHandler handler : globalWebViewHandlers) {
            handler.invoke(null, null, new Object[]{webView, name, call});
        }
    }

    /** No kernel ships here, so a download always ends in failure. */
    public static void tryDownloadKernel(boolean force, LoadListener listener, boolean wifiOnly) {
        if (listener != null) {
            listener.onFail(-1, "no TTWebView kernel is available");
        }
    }

    public static void setRunningProcessName(String name) {
        runningProcessName = name;
    }

    public static String getRunningProcessName() {
        return runningProcessName;
    }

    public static void setHostAbi(String abi) {
        hostAbi = abi;
    }

    public static void setAppInfoGetter(AppInfoGetter getter) {
        TTWebContext.setAppInfoGetter(getter);
    }

    public static void setBoeBlockList(String hosts, String paths) {
        TTWebContext.setBoeBlockList(hosts, paths);
    }

    public static String getUserAgentString() {
        Context context = TTWebContext.getContext();
        return context == null ? "" : WebSettings.getDefaultUserAgent(context);
    }
}
