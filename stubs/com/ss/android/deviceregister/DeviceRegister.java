// Stand-in for the device-register SDK: keeps the device and install ids that the register server assigned, and its listeners.
package com.ss.android.deviceregister;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.common.AppInfoProvider;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DeviceRegister {
    private static final String PREFS = "device_register";
    private static volatile Context context;
    private static volatile String[] registerUrls;
    private static volatile String sdkVersion;
    private static volatile String deviceInfoOverride;
    private static volatile AppInfoProvider appInfoProvider;
    private static volatile boolean forbidPhoneDetail;
    private static volatile boolean collectionPaused;
    private static volatile String channel;
    private static final List<DeviceIdListener> LISTENERS = new CopyOnWriteArrayList<>();

    private DeviceRegister() {
    }

    public interface DeviceIdListener {
        void onDeviceIdChanged(String deviceId, String installId);

        void onSyncRequest(boolean updateHeader, boolean preClear);

        void onDeviceRegisterDone(boolean check);
    }

    public static void setSdkVersion(String version) {
        sdkVersion = version;
    }

    public static void setContext(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    /** The app's start: the same as setContext. */
    public static void init(Context c) {
        setContext(c);
    }

    /** Registration options of the app's start; this stand-in registers the same way under any. */
    public static void configure(boolean first, boolean second) {
    }

    public static void setRegisterUrls(String[] urls) {
        registerUrls = urls;
    }

    static String[] getRegisterUrls() {
        return registerUrls;
    }

    public static void setAppInfoProvider(AppInfoProvider provider) {
        appInfoProvider = provider;
    }

    public static void setDeviceInfoOverride(String info) {
        deviceInfoOverride = info;
    }

    public static void setForbidPhoneDetail(boolean forbid) {
        forbidPhoneDetail = forbid;
    }

    public static boolean isPhoneDetailForbidden() {
        return forbidPhoneDetail;
    }

    public static void setChannel(String c) {
        channel = c;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setCollectionPaused(boolean paused) {
        collectionPaused = paused;
    }

    public static void addDeviceIdListener(DeviceIdListener listener) {
        LISTENERS.add(listener);
    }

    public static void removeDeviceIdListener(DeviceIdListener listener) {
        LISTENERS.remove(listener);
    }

    static List<DeviceIdListener> listeners() {
        return LISTENERS;
    }

    public static String getDeviceId() {
        return prefs() == null ? null : prefs().getString("device_id", null);
    }

    public static String getLatestDeviceId() {
        return getDeviceId();
    }

    public static String getRegisteredDeviceId() {
        return getRegisterDeviceId();
    }

    public static String getRegisterDeviceId() {
        return getDeviceId();
    }

    public static String getInstallId() {
        return prefs() == null ? null : prefs().getString("install_id", null);
    }

    /** A random id made once per install and kept. */
    public static String getClientUdid() {
        SharedPreferences p = prefs();
        if (p == null) {
            return null;
        }
        String udid = p.getString("clientudid", null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            p.edit().putString("clientudid", udid).apply();
        }
        return udid;
    }

    public static void putCommonParams(Map<String, String> params) {
        String did = getDeviceId();
        String iid = getInstallId();
        if (did != null) {
            params.put("device_id", did);
        }
        if (iid != null) {
            params.put("iid", iid);
        }
        params.put("device_platform", "android");
    }

    static void saveIds(String deviceId, String installId) {
        prefs().edit().putString("device_id", deviceId).putString("install_id", installId).apply();
        for (DeviceIdListener listener : LISTENERS) {
            listener.onDeviceIdChanged(deviceId, installId);
        }
    }

    /** Registers again with the current device info. */
    public static void updateDeviceInfo() {
        DeviceRegisterManager.register();
    }

    public static void flush() {
        DeviceRegisterManager.register();
    }

    public static void onResume() {
        if (getDeviceId() == null && !collectionPaused) {
            DeviceRegisterManager.register();
        }
    }

    /** Nothing is pending on pause: registration runs on its own thread. */
    public static void onPause() {
    }

    public static void clearOnChildModeSwitch(boolean clearIds) {
        if (clearIds && prefs() != null) {
            prefs().edit().remove("device_id").remove("install_id").apply();
        }
    }

    public static void resetOnChildModeSwitch(boolean exitChildMode, long delayMillis, DeviceRegisterParams params) {
        DeviceRegisterManager.register();
    }

    private static SharedPreferences prefs() {
        Context c = context;
        return c == null ? null : c.getSharedPreferences(PREFS, 0);
    }
}
