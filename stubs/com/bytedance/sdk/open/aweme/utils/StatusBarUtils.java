// Stand-in for the Douyin open SDK's status bar helper.
package com.bytedance.sdk.open.aweme.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;

public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        if (window != null) {
            window.setStatusBarColor(color);
        }
    }

    /** Light status bar text on a dark bar. */
    public static void applyDarkStyle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Dark status bar text on a light bar. */
    public static void applyLightStyle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
