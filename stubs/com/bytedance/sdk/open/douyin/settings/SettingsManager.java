// Stand-in for the Douyin open SDK's remote settings: what the host set, else none.
package com.bytedance.sdk.open.douyin.settings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

public final class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();
    private final Map<String, JSONObject> configs = new ConcurrentHashMap<>();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public void setJsonConfig(String key, JSONObject value) {
        configs.put(key, value);
    }

    /** The host's setting of that name; null when none is set. */
    public JSONObject getJsonConfig(String key) {
        return configs.get(key);
    }
}
