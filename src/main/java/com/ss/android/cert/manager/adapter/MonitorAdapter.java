/*
 * Monitoring contract: it supplies an app id and receives named events with JSON payloads.
 */
package com.ss.android.cert.manager.adapter;

import org.json.JSONObject;

public interface MonitorAdapter {
    int getAppId();
    void onEvent(String eventName, JSONObject jsonObject);
}
