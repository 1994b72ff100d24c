package com.bytedance.sdk.account.utils;

import android.webkit.CookieManager;

/** Cookie helpers of the account SDK. */
public final class CookieUtils {
    private CookieUtils() {
    }

    /** The value of the named cookie that the store holds for the host, or null. */
    public static String getCookie(String host, String name) {
        if (host == null || name == null) {
            return null;
        }
        String url = host.startsWith("http://") || host.startsWith("https://") ? host : "https://" + host;
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies == null) {
            return null;
        }
        for (String part : cookies.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(name)) {
                return pair[1];
            }
        }
        return null;
    }
}
