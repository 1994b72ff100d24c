// Stand-in for the device-security SDK's entry (a plain stand-in): one manager per app id, made at init.
package com.bytedance.mobsec.metasec.ml;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public final class MSManagerUtils {
    private static final ConcurrentHashMap<String, MSManager> MANAGERS = new ConcurrentHashMap<>();

    private MSManagerUtils() {
    }

    public static void init(Context context, MSConfig config) {
        MSManager manager = MANAGERS.computeIfAbsent(config.appId, id -> new MSManager());
        manager.setDeviceID(config.deviceId);
        manager.setInstallID(config.installId);
    }

    /** The manager of the app id; null before init. */
    public static MSManager get(String appId) {
        return MANAGERS.get(appId);
    }
}
