/*
 * Marks event parameters as event_v3 and passes them to AppLog under the event_v3 category.
 */
package com.ss.android.common.applog;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs an event_v3 event with its parameters through AppLog.
 */
public final class ContextEventLogger {
    private ContextEventLogger() {
    }

    public static void onEvent(Context context, String event, JSONObject params) {
        JSONObject json = params == null ? new JSONObject() : params;
        try {
            // The marker is written into the caller's own object, or into a new one when params is
            // null; packing removes it again before upload.
            json.put("_event_v3", 1);
        } catch (JSONException ignored) {
        }
        AppLog.onEvent(context, "event_v3", event, null, 0, 0, json);
    }
}
