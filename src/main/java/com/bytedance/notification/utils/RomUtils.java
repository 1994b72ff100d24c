/*
 * Detects MIUI from its system property or the Xiaomi manufacturer, and whether the MIUI version
 * name is V12 or later.
 */
package com.bytedance.notification.utils;

import android.os.Build;

import com.ss.android.deviceregister.util.HarmonyProps;

/**
 * Which vendor ROM the device runs, for notification layouts that differ on MIUI.
 */
public final class RomUtils {
    private static final RomUtils INSTANCE = new RomUtils();

    private RomUtils() {
    }

    public static RomUtils getInstance() {
        return INSTANCE;
    }

    /** MIUI sets ro.miui.ui.version.name, e.g. "V12". */
    public boolean isMiOS() {
        String name = HarmonyProps.get("ro.miui.ui.version.name");
        // && binds tighter than ||, so either a non-empty property or a Xiaomi manufacturer is
        // enough.
        return name != null && !name.isEmpty() || "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public boolean isHigherMi12() {
        if (!isMiOS()) {
            return false;
        }
        String name = HarmonyProps.get("ro.miui.ui.version.name");
        try {
            // "V12" parses to 12 and passes, "V11" fails, and "V12.5" throws while parsing and so
            // counts as false.
            return name != null && name.startsWith("V") && Integer.parseInt(name.substring(1)) >= 12;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
