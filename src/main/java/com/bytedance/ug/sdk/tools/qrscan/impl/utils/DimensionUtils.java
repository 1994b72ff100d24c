/*
 * Converts dp to pixels for the current display and reads the system navigation bar height.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Sizes for the scanner's views.
 */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    /**
     * px = dp × density; at density 2.0, 24 dp gives 48 px.
     */
    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getNavigationBarHeight(Context context) {
        // getIdentifier returns 0 when the resource is absent, so the height then falls back to 0.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
