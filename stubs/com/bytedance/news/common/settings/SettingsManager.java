// Stand-in for the settings SDK's SettingsManager: the app settings that the SDK keeps in its preferences file, and its update listeners.
package com.bytedance.news.common.settings;

import android.content.Context;

import com.bytedance.news.common.settings.api.SettingsData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

public class SettingsManager {
    static final String PREFS = "settings_sdk_local";
    static final String KEY_APP_SETTINGS = "app_settings";
    private static final CopyOnWriteArrayList<SettingsUpdateListener> sListeners = new CopyOnWriteArrayList<>();

    /** Listeners hear each settings update; {@code mainProcessOnly} is accepted as given. */
    public static void registerListener(SettingsUpdateListener listener, boolean mainProcessOnly) {
        sListeners.addIfAbsent(listener);
    }

    /** The stored app settings; null app settings when none were stored or they are unreadable. */
    public static SettingsData obtainSettingsFast(Context context) {
        String stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_APP_SETTINGS, null);
        JSONObject appSettings = null;
        if (stored != null) {
            try {
                appSettings = new JSONObject(stored);
            } catch (JSONException ignored) {
            }
        }
        return new SettingsData(appSettings);
    }
}
