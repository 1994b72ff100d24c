/*
 * Routes kernel event codes and their JSON payloads to the registered EventListener as common
 * events with an empty category, and writes an info log line instead while none is set;
 * reportValue first wraps a single long under "value".
 */
package com.bytedance.lynx.webview.internal;

import android.util.Log;
import org.json.JSONObject;

/**
 * Hands kernel events to the host's EventListener, or to the log while none is registered.
 */
public class EventReporter {
    private static final String TAG = "TTWebView";
    private static volatile EventListener listener;

    public static void setListener(EventListener eventListener) {
        listener = eventListener;
    }

    public static void report(int eventCode, JSONObject data) {
        // Read once, so a listener cleared by another thread between the check and the call can't
        // lead to a call on null.
        EventListener current = listener;
        if (current != null) {
            current.onCommonEvent(eventCode, data, new JSONObject());
        } else {
            Log.i(TAG, "event " + eventCode + " " + data);
        }
    }

    public static void reportValue(EventType eventType, long value) {
        JSONObject data = new JSONObject();
        try {
            data.put("value", value);
        } catch (Exception e) {
            return;
        }
        report(eventType.getEventCode(), data);
    }
}
