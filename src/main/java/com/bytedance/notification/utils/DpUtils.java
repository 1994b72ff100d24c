/*
 * Converts dp to whole pixels using the screen density.
 */
package com.bytedance.notification.utils;

import android.content.Context;

/**
 * dp to px for notification layouts.
 */
public final class DpUtils {
    private DpUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds instead of truncating: 10 dp at density 2.75 gives 27.5, then 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
