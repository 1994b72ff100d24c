package com.bytedance.flutter.vessel.utils;

import android.content.Context;

/**
 * Raises the CPU frequency for a page start on devices whose vendor offers it. No such device
 * service here: initialize and tryBoost change nothing.
 */
public class CpuBoostUtils {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context;
    }

    public static void tryBoost() {
    }
}
