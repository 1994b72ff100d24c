package com.bytedance.im.core.metric;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one event with its params and reports it through ImSDKMonitorHelper.
 */
public class TeaEventMonitorBuilder {
    private String event;
    private final JSONObject params = new JSONObject();

    public static TeaEventMonitorBuilder newBuilder() {
        return new TeaEventMonitorBuilder();
    }

    public TeaEventMonitorBuilder event(String event) {
        this.event = event;
        return this;
    }

    public TeaEventMonitorBuilder appendParam(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException ignored) {
            // a key is never null here
        }
        return this;
    }

    public void monitor() {
        ImSDKMonitorHelper.INSTANCE.monitorTeaEvent(event, params);
    }
}
