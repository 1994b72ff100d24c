/*
 * Backs IHostSettingsService with SettingsManager.obtainSettingsFast, called with the
 * VesselManager context on every getter call, so reads reflect whatever that returns at the time.
 * getSettings answers one key and getAllSettings returns the whole JSON text. Pushed updates are
 * converted from org.json to a Gson JsonObject before VesselEventCenter receives them.
 */
package com.bytedance.flutter.vessel_extra;

import android.os.Build;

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

import org.json.JSONObject;

/**
 * Exposes host settings from SettingsManager and pushes every settings update to VesselEventCenter.
 */
public class HostSettingsImpl implements IHostSettingsService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HostSettingsImpl() {
        // Below API 16 no listener is registered, so updates are never pushed, but the getters
        // still work.
        if (Build.VERSION.SDK_INT < 16) {
            return;
        }
        SettingsManager.registerListener(new SettingsUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSettingsUpdate(SettingsData e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 24113).isSupported) {
                    return;
                }
                if (e != null) {
                    // Null app settings are sent as an empty JsonObject, so the event always
                    // carries a JSON object.
                    VesselEventCenter.onSettingsUpdated((JsonObject) GsonUtils.toJsonElement(e.getAppSettings() == null ? new JSONObject() : e.getAppSettings()));
                }
            }
        }, false);
    }

    @Override
    public Object getSettings(String key, boolean updateSettings) {
        // The boolean is boxed as a Byte of 1 or 0 for the proxy's argument array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Byte(updateSettings ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 24114);
        if (result.isSupported) {
            return result.result;
        }
        JSONObject json = SettingsManager.obtainSettingsFast(VesselManager.getInstance().getContext()).getAppSettings();
        // A null key, missing settings or a missing key all return null.
        if (json != null && key != null) {
            Object value = json.opt(key);
            if (value != null) {
                // A nested object comes back as JSON text: with settings {"a":{"b":1}}, key "a"
                // returns the String {"b":1}. Arrays and primitive values are returned as opt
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
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24115);
        if (result.isSupported) {
            return (String) result.result;
        }
        JSONObject json = SettingsManager.obtainSettingsFast(VesselManager.getInstance().getContext()).getAppSettings();
        // Returns "{}" when there are no settings, so callers always get parseable JSON.
        return json != null ? json.toString() : "{}";
    }
}
