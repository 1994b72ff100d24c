// Stand-in for the Douyin open SDK's caller identity helper: the caller's package name.
package com.bytedance.sdk.open.aweme.utils;

public final class AppIdentityUtils {
    private AppIdentityUtils() {
    }

    public static String getAppIdentity(String packageName) {
        return packageName == null ? "" : packageName;
    }
}
