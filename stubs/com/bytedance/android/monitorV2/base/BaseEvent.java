// Stand-in for the hybrid monitor SDK's event base: a typed event that writes its fields into a JSON object.
package com.bytedance.android.monitorV2.base;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEvent {
    private final String eventType;

    public BaseEvent(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }

    protected abstract void populate(JSONObject jsonObject);

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("event_type", eventType);
        } catch (JSONException ignored) {
        }
        populate(json);
        return json;
    }
}
