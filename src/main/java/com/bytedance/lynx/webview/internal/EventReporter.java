package com.bytedance.lynx.webview.internal;

import android.util.Log;
import org.json.JSONObject;

/**
 * Reports kernel events to the log.
 */
public class EventReporter {
    private static final String TAG = "TTWebView";

    public static void report(int eventCode, JSONObject data) {
        Log.i(TAG, "event " + eventCode + " " + data);
    }

    public static void reportValue(EventType eventType, long value) {
        Log.i(TAG, "event " + eventType.getEventCode() + " value " + value);
    }
}
