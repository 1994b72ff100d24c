// Stand-in for the identity-verification SDK's clock helper (the SDK is not in this build).
package com.ss.android.cert.manager.utils;

import android.os.SystemClock;

public final class CameraCompat {
    private CameraCompat() {
    }

    public static long now() {
        return SystemClock.elapsedRealtime();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
