/*
 * Provides IHostSettingsService for a host that keeps a local copy of its settings. The
 * constructor's listener pushes each update to VesselEventCenter with the app channel added under
 * "app_channel_for_flutter". getSettings reads single keys from SettingsManager. getAllSettings
 * reads a JSON string from the "__local_settings_data.sp" SharedPreferences and adds the same
 * channel key. The channel is fetched from VesselEnvironment.getCommonAppValue("channel") again on
 * every update and every getAllSettings call.
 */
package com.bytedance.flutter.vessel_extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.bridge.event.VesselEventCenter;
import com.bytedance.flutter.vessel.host.api.IHostSettingsService;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.settings.SettingsManager;
import com.bytedance.news.common.settings.SettingsUpdateListener;
import com.bytedance.news.common.settings.api.SettingsData;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works like HostSettingsImpl, but adds the app channel to the settings it hands out.
 * getAllSettings reads a local SharedPreferences copy instead of SettingsManager.
 */
public class HostSettingsTTImpl implements IHostSettingsService {
    /**
     * Key of the settings JSON string inside the private SharedPreferences file that
     * getAllSettings reads.
     */
    private static final String KEY_LOCAL_APP_SETTINGS_DATA = "key_local_app_settings_data";
    /**
     * Name under which the channel is added to the settings handed to Flutter.
     */
    private static final String KEY_APP_CHANNEL = "app_channel_for_flutter";
    public static ChangeQuickRedirect changeQuickRedirect;

    public HostSettingsTTImpl() {
        // Below API 16 no listener is registered, so no updates are pushed.
        if (Build.VERSION.SDK_INT < 16) {
            return;
        }
        SettingsManager.registerListener(new SettingsUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSettingsUpdate(SettingsData e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 24116).isSupported) {
                    return;
                }
                if (e != null) {
                    JSONObject json = (e.getAppSettings() == null ? new JSONObject() : e.getAppSettings());
                    try {
                        // The channel is put into the JSON before conversion so the event carries
                        // it, and the key is removed again once the event has been sent.
                        json.put(KEY_APP_CHANNEL, VesselEnvironment.getCommonAppValue("channel"));
                        VesselEventCenter.onSettingsUpdated((JsonObject) GsonUtils.toJsonElement(json));
                        json.remove(KEY_APP_CHANNEL);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        }, false);
    }

    @Override
    public Object getSettings(String key, boolean updateSettings) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Byte(updateSettings ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 24117);
        if (result.isSupported) {
            return result.result;
        }
        // Reads SettingsManager directly, so the result never includes the injected channel key.
        JSONObject json = SettingsManager.obtainSettingsFast(VesselManager.getInstance().getContext()).getAppSettings();
        if (json != null && key != null) {
            Object value = json.opt(key);
            if (value != null) {
                // A nested object is returned as its JSON text; other values come back as opt
                // gives them.
                if (value instanceof JSONObject) {
                    return ((JSONObject) value).toString();
                }
                return json.opt(key);
            }
            return null;
        }
        return null;
    }

    @Override
    public String getAllSettings() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24118);
        if (result.isSupported) {
            return (String) result.result;
        }
        Context context = VesselManager.getInstance().getContext();
        SharedPreferences mSharedPreferences = context.getSharedPreferences("__local_settings_data.sp", Context.MODE_PRIVATE);
        // With nothing stored, jsonString is "". new JSONObject("") then throws, and "" is
        // returned without the channel; stored text that is not a JSON object is likewise returned
        // unchanged.
        String jsonString = mSharedPreferences.getString(KEY_LOCAL_APP_SETTINGS_DATA, "");
        try {
            JSONObject json = new JSONObject(jsonString);
            String channel = VesselEnvironment.getCommonAppValue("channel");
            // For stored {"a":1} and channel "x", the result is
            // {"a":1,"app_channel_for_flutter":"x"}.
            json.put(KEY_APP_CHANNEL, channel);
            jsonString = json.toString();
        } catch (JSONException e) {
            // ignore
        }

        return jsonString;
    }
}
