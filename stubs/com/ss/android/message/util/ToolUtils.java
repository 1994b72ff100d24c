// Stand-in for the push SDK's message utilities: device brand checks.
package com.ss.android.message.util;

import android.os.Build;

public final class ToolUtils {
    public static final String VIVO = "vivo";

    private ToolUtils() {
    }

    public static boolean isTargetBrandDevice(String brand) {
        return brand != null && (brand.equalsIgnoreCase(Build.BRAND) || brand.equalsIgnoreCase(Build.MANUFACTURER));
    }
}
