package com.android.plugin.leakdetector;

import android.content.Context;

/** Size helpers for the leak viewer's views. */
final class Utils {

    private Utils() {
    }

    /** dp to pixels at the screen's density. */
    static float dip2Px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
