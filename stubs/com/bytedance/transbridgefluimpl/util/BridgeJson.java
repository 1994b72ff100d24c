// Stand-in for the TransBridge Flutter SDK's BridgeJson (the SDK is not in this build).
package com.bytedance.transbridgefluimpl.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Reads optional members of a bridge call's JSON argument. */
public class BridgeJson {
    private static final Gson sGson = new Gson();

    /** The SDK's one Gson. */
    public static Gson getInstance() {
        return sGson;
    }

    public static String optString(JsonObject json, String key, String fallback) {
        JsonElement value = json == null ? null : json.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }

    public static boolean optBoolean(JsonObject json, String key, boolean fallback) {
        JsonElement value = json == null ? null : json.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsBoolean();
    }
}
