// Stand-in for the hybrid monitor SDK's info base: writes its fields into a JSON object.
package com.bytedance.android.monitorV2.base;

import org.json.JSONObject;

public abstract class BaseInfo {
    public abstract void populate(JSONObject jsonObject);

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        populate(json);
        return json;
    }
}
