/*
 * Extends the JSON event listener with a variant that also receives a Context and a callback that
 * has no methods.
 */
package com.ss.android.bytedcert.callback;

import android.content.Context;

import org.json.JSONObject;

public interface ContextEventListener extends JsonEventListener {
    void handleContextEvent(Context context, String eventName, JSONObject eventJson, ContextEventCallback callback);

    interface ContextEventCallback {}
}
