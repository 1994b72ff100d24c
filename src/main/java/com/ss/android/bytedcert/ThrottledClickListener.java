/*
 * Debounces clicks with one static flag shared by every instance, so a click on any throttled view
 * blocks all of them until the delay passes (500 ms by default).
 */
package com.ss.android.bytedcert;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {
    static boolean clickable = true;

    private long delayMillis;

    public ThrottledClickListener() {
        this(500);
    }

    public ThrottledClickListener(long interval) {
        delayMillis = interval;
    }

    @Override
    public final void onClick(View v) {
        if (clickable) {
            clickable = false;
            // The reset is queued before onDebouncedClick runs, so clicks are enabled again even
            // if the handler throws.
            v.postDelayed(resetClickable, delayMillis);
            onDebouncedClick(v);
        }
    }

    private static final Runnable resetClickable = new Runnable() {
        @Override
        public void run() {
            clickable = true;
        }
    };

    public abstract void onDebouncedClick(View v);
}
