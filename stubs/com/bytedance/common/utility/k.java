// Stand-in for the common utility library's UI metrics helper (the library is not in this build).
package com.bytedance.common.utility;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.util.DisplayMetrics;

public final class k {
    private k() {
    }

    /** dp to px. */
    public static float a(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Screen width in px. */
    public static int a(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** Screen height in px. */
    public static int b(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** Puts the activity's window into full screen, or takes it out. */
    public static void a(Activity activity, boolean fullScreen) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
