// Stand-in for the device-register SDK's HarmonyOS check: looks for the HarmonyOS build class.
package com.ss.android.deviceregister.util;

public final class HarmonyChecker {
    private HarmonyChecker() {
    }

    public static boolean isHarmonyOs() {
        try {
            Class.forName("ohos.system.version.SystemVersion");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
