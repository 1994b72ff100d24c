package com.ss.android.common.applog;

import android.app.Activity;

import java.util.Map;

/**
 * The app log's facade for SDKs: ids, A/B version, session key and activity lifecycle, over AppLog.
 */
public final class TeaAgent {
    private static volatile String sessionKey;

    private TeaAgent() {
    }

    public static String getServerDeviceId() {
        return AppLog.getServerDeviceId();
    }

    public static String getInstallId() {
        return AppLog.getInstallId();
    }

    public static String getClientUDID() {
        return AppLog.getClientUdid();
    }

    /** The ids a network SDK adds to its requests. */
    public static void getSSIDs(Map<String, String> ids) {
        put(ids, "device_id", AppLog.getServerDeviceId());
        put(ids, "install_id", AppLog.getInstallId());
        put(ids, "clientudid", AppLog.getClientUdid());
        put(ids, "user_id", AppLog.getUserId());
        org.json.JSONObject header = AppLog.getHeaderJson();
        put(ids, "openudid", header == null ? null : header.optString("openudid", null));
    }

    private static void put(Map<String, String> ids, String key, String value) {
        if (value != null && !value.isEmpty()) {
            ids.put(key, value);
        }
    }

    public static void setAbSDKVersion(String version) {
        AppLog.setAbSdkVersion(version);
    }

    public static void setSessionKey(String key) {
        sessionKey = key;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    public static void onActivityCreate(Activity activity) {
        AppLog.onActivityCreate(activity);
    }

    public static void onResume(Activity activity) {
        AppLog.onActivityResume(activity);
    }

    public static void onPause(Activity activity) {
        AppLog.onActivityPause(activity);
    }
}
