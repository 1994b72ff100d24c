// Stand-in for the device-register SDK's system property reader.
package com.ss.android.deviceregister.util;

public final class HarmonyProps {
    private HarmonyProps() {
    }

    public static String get(String key) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            return (String) props.getMethod("get", String.class).invoke(null, key);
        } catch (Throwable t) {
            return "";
        }
    }
}
