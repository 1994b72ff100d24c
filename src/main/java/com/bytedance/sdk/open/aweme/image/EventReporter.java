package com.bytedance.sdk.open.aweme.image;

import android.util.Log;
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

        /** Hands the event to the log. */
        public void send() {
            Log.i("DouYinEvent", event + " " + params);
        }
    }
}
