// Stand-in for the common utility SDK's status-bar helpers (stock Android only: no vendor ROM hooks).
package com.bytedance.common.utility;

import android.content.Context;
import android.view.Window;

public final class StatusBarHelper {
    private StatusBarHelper() {
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean supportsTransparentStatusBar() {
        return true;
    }

    /** Vendor ROM APIs for dark status-bar icons; stock Android has none. */
    public static boolean supportsRomDarkStatusBar() {
        return false;
    }

    public static void setRomStatusBarDarkIcons(boolean dark, Window window) {
    }
}
