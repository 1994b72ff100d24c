package com.bytedance.sdk.open.aweme.image;

import com.ss.android.common.applog.AppLog;
import org.json.JSONException;
import org.json.JSONObject;

/** Tracking events of the Douyin authorisation screens. */
public final class EventReporter {
    private EventReporter() {
    }

    public static class EventParams {
        private final String event;
        private final JSONObject params = new JSONObject();

        public EventParams(String event) {
            this.event = event;
        }

        public EventParams put(String key, Object value) {
            try {
                params.put(key, value);
            } catch (JSONException ignored) {
                // a non-finite number is left out
            }
            return this;
        }

        public EventParams build() {
            return this;
        }

        /** Hands the event to the app log as a v3 event. */
        public void send() {
            AppLog.onEvent(null, "event_v3", event, null, 0, 0, params);
        }
    }
}
