// Stand-in for the common utility SDK's device helpers.
package com.bytedance.common.utility;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Whether an activity must push a new configuration into its resources itself (never needed on stock Android). */
    public static boolean shouldUpdateResources() {
        return false;
    }
}
