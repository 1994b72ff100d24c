// Stand-in for the hybrid monitor SDK's monitor event: its type and the JSON data it carries.
package com.bytedance.android.monitorV2.event;

import org.json.JSONObject;

public class MonitorEvent {
    private final String eventType;
    private final JSONObject jsonData = new JSONObject();

    public MonitorEvent(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }

    public JSONObject getJsonData() {
        return jsonData;
    }
}
