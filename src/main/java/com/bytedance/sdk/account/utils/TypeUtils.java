package com.bytedance.sdk.account.utils;

/** Parses numbers that the platform SDKs hand over as text. */
public final class TypeUtils {
    private TypeUtils() {
    }

    public static long parseLong(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
