package com.ss.android.bytedcert.callback;

import org.json.JSONObject;

/**
 * Receives a flow's monitor reports: a mode and its data.
 */
public interface FlowMonitor {
    void report(int mode, JSONObject data);
}
