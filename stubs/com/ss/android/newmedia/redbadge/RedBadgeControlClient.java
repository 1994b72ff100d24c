// Stand-in for the launcher badge SDK's foreground tracker (a device feature, not rebuilt): keeps whether an app screen is resumed.
package com.ss.android.newmedia.redbadge;

import android.content.Context;

public final class RedBadgeControlClient {
    private static final RedBadgeControlClient INSTANCE = new RedBadgeControlClient();
    private volatile boolean foreground;

    public static RedBadgeControlClient inst(Context context) {
        return INSTANCE;
    }

    public void onResume() {
        foreground = true;
    }

    public void onPause() {
        foreground = false;
    }
}
