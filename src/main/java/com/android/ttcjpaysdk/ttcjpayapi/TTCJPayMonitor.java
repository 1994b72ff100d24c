package com.android.ttcjpaysdk.ttcjpayapi;

import org.json.JSONObject;

/** Receives the cashier's monitor records (name, category, metric and extra values). */
public interface TTCJPayMonitor {
    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra);
}
