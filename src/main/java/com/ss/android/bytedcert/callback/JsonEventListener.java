/*
 * Receives named events, each with its payload as a JSONObject.
 */
package com.ss.android.bytedcert.callback;

import org.json.JSONObject;

public interface JsonEventListener {
    void onEvent(String eventName, JSONObject jsonObject);
}
