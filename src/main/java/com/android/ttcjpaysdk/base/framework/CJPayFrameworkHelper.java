package com.android.ttcjpaysdk.base.framework;

import android.app.Activity;
import android.view.WindowManager;

import com.android.ttcjpaysdk.base.CJPayActivityManager;

/** Screen-wide helpers of the cashier: screenshots on a screen, closing all its screens. */
public class CJPayFrameworkHelper {
    public static final CJPayFrameworkHelper instance = new CJPayFrameworkHelper();

    public static void disableScreenshot(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public static void enableScreenshot(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /** Closes every open cashier screen, the caller's too. */
    public void finishAll(Activity activity) {
        CJPayActivityManager.finishAll();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** As {@link #finishAll}, with no closing transition. */
    public void finishAllSilently(Activity activity) {
        finishAll(activity);
        if (activity != null) {
            activity.overridePendingTransition(0, 0);
        }
    }
}
