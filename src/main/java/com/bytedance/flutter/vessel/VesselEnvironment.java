/*
 * Holds process-wide engine switches as public static flags, and a shared string map of app info
 * that hosts add to and readers query by key. Numeric values are parsed from that map and fall
 * back to 0 when absent or not an integer. Debuggability is read from the application flags of
 * VesselManager's context.
 */
package com.bytedance.flutter.vessel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;

import java.util.HashMap;
import java.util.Map;

/** The host app's facts (appId, version, channel, ...) and the engine's switches. */
public class VesselEnvironment {
    public static boolean isOneOneTwoVersion;
    public static boolean enableShellInitOpt;
    public static boolean disableAccessibility;
    public static boolean enableMultiChannel;
    public static boolean enableDelayPreCreateEngine;
    public static boolean preTransViewSizeOnActivity;

    /**
     * Guarded by the class lock through the synchronized accessors. A later addCommonAppInfo call
     * overwrites an earlier value for the same key.
     */
    private static final Map<String, String> sCommonAppInfo = new HashMap<>();

    public static synchronized void addCommonAppInfo(Map<String, String> appInfo) {
        if (appInfo != null) {
            sCommonAppInfo.putAll(appInfo);
        }
    }

    public static synchronized String getCommonAppValue(String key) {
        return sCommonAppInfo.get(key);
    }

    /** The app's "updateVersionCode", or 0. */
    public static int getUpdateVersionCode() {
        return parseInt(getCommonAppValue("updateVersionCode"));
    }

    /** The Flutter plugin's version: the app's "pluginVersionCode", or 0. */
    public static int getPluginVersionCode() {
        return parseInt(getCommonAppValue("pluginVersionCode"));
    }

    /** 64 or 32: the bitness of this process. */
    public static int getHostAbiBit() {
        return Process.is64Bit() ? 64 : 32;
    }

    public static boolean isApkDebuggable() {
        Context context = VesselManager.getInstance().getContext();
        // False while VesselManager has no context.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The host's API base, the app's "baseApiUrl". */
    public static String getBaseApiUrl() {
        return getCommonAppValue("baseApiUrl");
    }

    private static int parseInt(String value) {
        try {
            // Example: "1234" gives 1234, while null, "" or "12a" give 0.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
