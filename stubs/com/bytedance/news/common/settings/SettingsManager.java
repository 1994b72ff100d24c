// Stand-in for the settings SDK's SettingsManager: the app settings that the SDK keeps in its preferences file, and its update listeners.
package com.bytedance.news.common.settings;

import android.content.Context;

import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.news.common.settings.internal.GlobalConfig;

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

    public static void unregisterListener(SettingsUpdateListener listener) {
        sListeners.remove(listener);
    }

    /**
     * Asks for the settings now. Fetching them from the settings server takes the app's config provider, which
     * nothing here registers; the listeners hear the stored settings.
     */
    public static void updateSettings(boolean force) {
        Context context = GlobalConfig.getContext();
        if (context == null) {
            return;
        }
        SettingsData data = obtainSettingsFast(context);
        for (SettingsUpdateListener listener : sListeners) {
            listener.onSettingsUpdate(data);
        }
    }

    /** The stored vid info (settings key to experiment vid); null when none was stored. */
    public static JSONObject obtainVidInfo(Context context) {
        String stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("vid_info", null);
        try {
            return stored == null ? null : new JSONObject(stored);
        } catch (JSONException e) {
            return null;
        }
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
