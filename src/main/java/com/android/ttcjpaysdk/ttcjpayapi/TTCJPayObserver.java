package com.android.ttcjpaysdk.ttcjpayapi;

import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * What the host app hears from the cashier: results, its web view, tracking events and monitor
 * records.
 */
public interface TTCJPayObserver {
    void onPayCallback(TTCJPayResult result);

    void onWebViewInit(WeakReference<WebView> webView);

    void onEvent(String event, Map<String, String> params);

    void onMonitor(String name, int status, JSONObject extra);

    /** A page's notification to the host (ttcjpay.sendNotification); hosts that want it override this. */
    default void onNotification(String data, String type) {
    }
}
