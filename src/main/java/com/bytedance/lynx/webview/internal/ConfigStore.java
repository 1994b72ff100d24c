/*
 * Keeps the kernel settings as string entries in the "ttwebview_config" shared preferences of the
 * context TTWebContext holds, so TTWebContext.setContext must run before any read or write.
 * saveConfig writes a JSON object's entries, and the typed getters parse the stored strings back.
 * getAll hands a full snapshot to SettingsManager.refreshData, and triggerUpdate passes the stored
 * target version code and md5 to the kernel loader.
 */
package com.bytedance.lynx.webview.internal;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONObject;

/**
 * The kernel settings last received, kept in shared preferences as strings.
 */
public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();
    private static volatile boolean updating;

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return TTWebContext.getContext().getSharedPreferences("ttwebview_config", Context.MODE_PRIVATE);
    }

    public void saveConfig(JSONObject config) {
        SharedPreferences.Editor editor = prefs().edit();
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns numbers, booleans and nested objects into their text; keys absent
            // from config keep their old values.
            editor.putString(key, config.optString(key));
        }
        editor.apply();
    }

    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public int getInt(String key) {
        try {
            // A missing key reads as an empty string, which fails to parse and yields 0, as does
            // any non-integer text.
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    Map<String, String> getAll() {
        Map<String, String> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            all.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return all;
    }

    public static void setUpdating(boolean isUpdating) {
        updating = isUpdating;
    }

    public static boolean isUpdating() {
        return updating;
    }

    /** Starts the kernel update that the saved settings ask for. */
    public void triggerUpdate() {
        TTWebContext.getKernelLoader().update(getString("sdk_upto_so_versioncode"), getString("sdk_upto_so_md5"));
    }
}
