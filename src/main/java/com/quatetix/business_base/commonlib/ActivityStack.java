package com.quatetix.business_base.commonlib;

import android.app.Activity;

import com.bytedance.flutter.vessel.route.ActivityStackSyncer;

/**
 * The app's activities, as the router's stack syncer keeps them (App's start sets it up).
 */
public final class ActivityStack {
    private ActivityStack() {
    }

    /** The topmost live activity that is not finishing; null when there is none. */
    public static Activity getTopActivity() {
        ActivityStackSyncer.Entry entry = ActivityStackSyncer.getInstance().getTopActivityEntry(true);
        return entry == null ? null : entry.getActivity();
    }
}
