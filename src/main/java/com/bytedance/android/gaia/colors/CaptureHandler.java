package com.bytedance.android.gaia.colors;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.WeakHashMap;

/**
 * Records the night-mode bits an activity was created with, so that a configuration change that
 * flips them recreates the activity.
 */
public final class CaptureHandler {
    private static final WeakHashMap<Activity, Integer> NIGHT_MODES = new WeakHashMap<>();

    private CaptureHandler() {
    }

    public static void prepare(Activity activity) {
        NIGHT_MODES.put(activity, nightMode(activity));
    }

    public static boolean shouldRecreate(Activity activity) {
        Integer created = NIGHT_MODES.get(activity);
        return created != null && created != nightMode(activity);
    }

    public static void recreate(Activity activity) {
        NIGHT_MODES.put(activity, nightMode(activity));
        activity.recreate();
    }

    private static int nightMode(Activity activity) {
        return activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }
}
