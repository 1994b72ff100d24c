// Stand-in for the Douyin open SDK's component name helper.
package com.bytedance.sdk.open.aweme.utils;

public final class ComponentUtils {
    private ComponentUtils() {
    }

    public static String buildClassName(String packageName, String className) {
        return packageName + "." + className;
    }

    public static String buildComponentName(String packageName, String entry) {
        return entry != null && entry.startsWith(packageName) ? entry : packageName + "." + entry;
    }
}
