// Stand-in for the identity-verification SDK's native-library loader for face liveness (a device; the SDK is not in this build):
// there is no native library to load, so nothing fails to load.
package com.ss.android.bytedcert.cvlibrary;

public final class SoLoader {
    private SoLoader() {
    }

    public static boolean isLoaded() {
        return true;
    }

    public static String getLoadStackTrace() {
        return "";
    }
}
