/*
 * Mirrors the ConfigStore snapshot in a concurrent map that getSetting reads, answering an empty
 * string for unknown keys.
 */
package com.bytedance.lynx.webview.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The kernel settings this process uses, read from the ConfigStore on refresh.
 */
public class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();
    private final Map<String, String> settings = new ConcurrentHashMap<>();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public void refreshData() {
        Map<String, String> fresh = ConfigStore.getInstance().getAll();
        // Adding before pruning keeps shared keys readable throughout; old {a,b} and fresh {b,c}
        // pass through {a,b,c} and end as {b,c}.
        settings.putAll(fresh);
        settings.keySet().retainAll(fresh.keySet());
    }

    public String getSetting(String key) {
        String value = settings.get(key);
        return value == null ? "" : value;
    }
}
