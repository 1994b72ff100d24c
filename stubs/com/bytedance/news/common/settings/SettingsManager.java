// Stand-in for the settings SDK's SettingsManager: the app settings that the SDK fetches through the app's config and keeps in its preferences file, and its update listeners.
package com.bytedance.news.common.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.news.common.settings.api.Response;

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
     * Fetches the settings through the request service of the app's settings config, on a thread of its own;
     * an answer that succeeds is stored (app settings, vid info, ctx infos) and the listeners hear it on the
     * main thread. Without a config (no provider, or no app context yet) nothing is fetched.
     */
    public static void updateSettings(boolean force) {
        final c_2 config = GlobalConfig.getConfig();
        if (config == null || config.requestService == null) {
            return;
        }
        new Thread(() -> {
            Response response = config.requestService.request();
            if (response == null || !response.success) {
                if (config.log != null && config.log.a()) {
                    config.log.c("SettingsManager", "settings request failed");
                }
                return;
            }
            Context context = GlobalConfig.getContext();
            JSONObject appSettings = response.settingsData == null ? null : response.settingsData.getAppSettings();
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
            if (appSettings != null) {
                editor.putString(KEY_APP_SETTINGS, appSettings.toString());
            }
            if (response.vidInfo != null) {
                editor.putString("vid_info", response.vidInfo.toString());
            }
            if (response.ctxInfos != null) {
                editor.putString("ctx_infos", response.ctxInfos);
            }
            editor.commit();
            final SettingsData data = obtainSettingsFast(context);
            new Handler(Looper.getMainLooper()).post(() -> {
                for (SettingsUpdateListener listener : sListeners) {
                    listener.onSettingsUpdate(data);
                }
            });
        }, "settings-update").start();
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
