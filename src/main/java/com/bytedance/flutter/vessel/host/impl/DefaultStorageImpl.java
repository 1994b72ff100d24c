/*
 * Keeps each value under its key in the private "vessel_storage" preferences as JSON text; the
 * type argument is ignored. Each callback fires right after the edit is queued with apply, so true
 * means the change is scheduled, not that it has reached disk. The preferences are fetched through
 * the VesselManager context on every call, so that context must be set before any call is made.
 */
package com.bytedance.flutter.vessel.host.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.host.api.IHostStorageService;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/** The bridge's key-value store, in SharedPreferences: each value as its JSON text. */
public class DefaultStorageImpl implements IHostStorageService {
    static final String PREFS_NAME = "vessel_storage";

    private SharedPreferences prefs() {
        return VesselManager.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void setStorage(String key, JsonElement data, String type, Calls.RCallBack<Boolean> callBack) {
        // Null data is stored as the text "null", which reads back as a JSON null element rather
        // than as an unset key.
        prefs().edit().putString(key, data == null ? "null" : data.toString()).apply();
        callBack.onResult(true);
    }

    /** The stored value (a string, number, boolean, list or map), or null when the key is unset. */
    @Override
    public void getStorage(String key, String type, Calls.RCallBack<Object> callBack) {
        String json = prefs().getString(key, null);
        // The parsed JsonElement itself is handed to the callback, and a missing key gives null.
        callBack.onResult(json == null ? null : JsonParser.parseString(json));
    }

    @Override
    public void removeStorage(String key, Calls.RCallBack<Boolean> callBack) {
        prefs().edit().remove(key).apply();
        callBack.onResult(true);
    }

    @Override
    public void clearStorage(Calls.RCallBack<Boolean> callBack) {
        prefs().edit().clear().apply();
        callBack.onResult(true);
    }
}
