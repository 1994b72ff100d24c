// Stand-in for the identity-verification SDK's web helpers (the SDK is not in this build).
package com.ss.android.bytedcert.web;

public final class WebUtils {
    private static volatile String lastWebUrl;

    private WebUtils() {
    }

    /** Remembers the page that the verification flow opened last. */
    public static void saveWebUrl(String url) {
        lastWebUrl = url;
    }
}
