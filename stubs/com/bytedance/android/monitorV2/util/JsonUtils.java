// Stand-in for the hybrid monitor SDK's JSON helpers (errors are swallowed).
package com.bytedance.android.monitorV2.util;

import org.json.JSONObject;

import java.util.Iterator;

public final class JsonUtils {
    private JsonUtils() {
    }

    public static void put(JSONObject target, String key, Object value) {
        if (target == null || key == null) {
            return;
        }
        try {
            target.put(key, value == null ? JSONObject.NULL : JSONObject.wrap(value));
        } catch (Exception ignored) {
        }
    }

    /** Copies every field of source into target. */
    public static void merge(JSONObject target, JSONObject source) {
        if (target == null || source == null) {
            return;
        }
        for (Iterator<String> it = source.keys(); it.hasNext(); ) {
            String key = it.next();
            put(target, key, source.opt(key));
        }
    }
}
