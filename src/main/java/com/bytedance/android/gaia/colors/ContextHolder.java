/*
 * Tracks live gaia activities, each with a skip-orientation flag that starts false.
 * setSkipOrientation changes only registered activities, and unknown activities read as not
 * skipping.
 */
package com.bytedance.android.gaia.colors;

import android.app.Activity;

import java.util.WeakHashMap;

/**
 * The gaia activities that are alive, and the ones whose requested orientation is to be skipped.
 */
public final class ContextHolder {
    /**
     * Weak keys let a destroyed activity drop out even without unregister.
     */
    private static final WeakHashMap<Activity, Boolean> ACTIVITIES = new WeakHashMap<>();

    private ContextHolder() {
    }

    public static synchronized void register(Activity activity) {
        ACTIVITIES.put(activity, Boolean.FALSE);
    }

    static synchronized void unregister(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    public static synchronized void setSkipOrientation(Activity activity, boolean skip) {
        if (ACTIVITIES.containsKey(activity)) {
            ACTIVITIES.put(activity, skip);
        }
    }

    public static synchronized boolean shouldSkipOrientation(Activity activity) {
        return Boolean.TRUE.equals(ACTIVITIES.get(activity));
    }
}
