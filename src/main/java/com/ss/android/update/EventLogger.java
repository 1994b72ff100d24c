package com.ss.android.update;

import com.ss.android.common.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Update events to the app log as event_v3 "upgrade_event" with the event type and its params.
 */
final class EventLogger {
    private EventLogger() {
    }

    static void logEvent(int type, String label, JSONObject params) {
        JSONObject json = params == null ? new JSONObject() : params;
        try {
            json.put("event_type", type);
            json.put("_event_v3", 1);
        } catch (JSONException ignored) {
        }
        AppLog.onEvent(null, "event_v3", "upgrade_event", label, 0, 0, json);
    }

    static final class EventParamsBuilder {
        private final JSONObject params = new JSONObject();

        static EventParamsBuilder create() {
            return new EventParamsBuilder();
        }

        EventParamsBuilder addParam(String key, String value) {
            try {
                params.put(key, value);
            } catch (JSONException ignored) {
            }
            return this;
        }

        JSONObject build() {
            return params;
        }
    }
}
