// Stand-in for the Cronet kernel's thread helper (no kernel ships here).
package com.ttnet.org.chromium.base;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static void setThreadAssertsDisabledForTesting(boolean disabled) {
    }
}
