// Stand-in for the identity-verification SDK's face-liveness native library (a device; the SDK is not in this build): no model
// is loaded and no face is ever found.
package com.ss.android.bytedcert.cvlibrary;

public final class FaceLiveness {
    private FaceLiveness() {
    }

    public static boolean isModelLoaded() {
        return false;
    }

    public static String native_FL_GetModelName() {
        return "";
    }

    public static String native_FL_GetSdkVersion() {
        return "";
    }

    public static long native_FL_CreateHandler() {
        return 0;
    }

    public static int native_FL_SetModle(long handle, String path) {
        return -1;
    }

    public static int native_FL_ReleaseHandle(long handle, boolean force, String tag) {
        return 0;
    }

    public static int native_FL_ResetHandle(long handle, boolean force, String tag) {
        return 0;
    }

    public static int native_FL_SetParamFromBytes(long handle, int a, int b, int c, int d, int e, int f) {
        return 0;
    }

    public static int native_FL_SetConfigFloat(long handle, int key, float value) {
        return 0;
    }

    public static int native_FL_doFaceQuality(long handle, byte[] image, int format, int width, int height,
                                              int stride, int orientation, int[] out) {
        return -1;
    }
}
