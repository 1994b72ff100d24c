package com.bytedance.android.gaia.colors;

import android.app.Activity;

/**
 * Drops what gaia holds for an activity once it is destroyed.
 */
public final class ScanViewHelper {
    private ScanViewHelper() {
    }

    public static void release(Activity activity) {
        ContextHolder.unregister(activity);
    }
}
