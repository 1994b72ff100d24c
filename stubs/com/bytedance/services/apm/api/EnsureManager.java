// Stand-in for the APM SDK's EnsureManager (the SDK is not in this build): reports go to the log.
package com.bytedance.services.apm.api;

import android.util.Log;

public class EnsureManager {
    public static void ensureNotReachHere(Throwable throwable, String message) {
        Log.e("EnsureManager", message, throwable);
    }
}
