/*
 * Event sink with two forms: one takes the event with a string extra, the other with a JSON
 * payload.
 */
package com.ss.android.bytedcert.flow;

import org.json.JSONObject;

public interface EventLogger {

    void logEvent(String event, String extra);

    void logEvent(String event, JSONObject jsonObject);
}
