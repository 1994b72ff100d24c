// Stand-in for the Douyin open SDK's double-click guard.
package com.bytedance.sdk.open.aweme.utils;

import android.os.SystemClock;
import android.view.View;

public final class ClickGuard {
    private static final long INTERVAL = 500;
    private static final int KEY = 0x7f7f0001;

    private ClickGuard() {
    }

    /** True for a second click on the same view within half a second. */
    public static boolean isFastClick(View view) {
        long now = SystemClock.elapsedRealtime();
        Object last = view.getTag(KEY);
        view.setTag(KEY, now);
        return last instanceof Long && now - (Long) last < INTERVAL;
    }
}
