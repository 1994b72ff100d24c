package com.bytedance.bdauditsdkbase;

import android.os.Build;

import java.util.Locale;

/**
 * Brand check of the keep-alive audit: the brands on which the audited keep-alive measures apply,
 * the same google/android check as PushAuditInit's.
 */
public final class KeepAliveLogger {
    private KeepAliveLogger() {
    }

    public static boolean isBrandSupported() {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.getDefault());
        return "google".equals(brand) || "android".equals(brand);
    }
}
