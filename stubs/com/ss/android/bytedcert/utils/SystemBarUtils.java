// Stand-in for the identity-verification SDK's system bar helpers (the SDK is not in this build).
package com.ss.android.bytedcert.utils;

import android.app.Activity;

public final class SystemBarUtils {
    private SystemBarUtils() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }
}
