package com.bytedance.android.gaia.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Holds the app-wide handler that may take activity results before the activity itself.
 */
public final class ActivityRegistry {
    private static ActivityResultHandler resultHandler;

    private ActivityRegistry() {
    }

    public static ActivityResultHandler getResultHandler() {
        return resultHandler;
    }

    public static void setResultHandler(ActivityResultHandler handler) {
        resultHandler = handler;
    }

    public interface ActivityResultHandler {
        /** Returns true when the result was handled and the activity must not see it. */
        boolean handleResult(Activity activity, int requestCode, int resultCode, Intent data);
    }
}
