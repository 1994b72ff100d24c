// Stand-in for the launcher badge SDK (a device feature, not rebuilt): logs the count it is asked to show.
package com.ss.android.newmedia.redbadge;

import android.content.Context;
import android.util.Log;

public final class RedBadgerManager {
    private static final RedBadgerManager INSTANCE = new RedBadgerManager();

    public static RedBadgerManager inst() {
        return INSTANCE;
    }

    public void applyCount(Context context, int count) {
        Log.i("RedBadgerManager", "badge count " + count);
    }
}
