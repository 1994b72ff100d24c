/*
 * Runs doClick only while a class-wide flag is open. The first accepted click closes the flag and
 * posts a runnable on the clicked view that reopens it after this listener's interval, which is
 * 500 ms by default.
 */
package com.android.ttcjpaysdk.base.framework.click;

import android.view.View;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public abstract class DebouncedClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final long DEFAULT_INTERVAL = 500;
    /**
     * Static, so one accepted click blocks every DebouncedClickListener instance until
     * ENABLE_AGAIN runs, not just the listener that was clicked.
     */
    static boolean enabled = true;
    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            DebouncedClickListener.enabled = true;
        }
    };
    private long interval;

    public abstract void doClick(View view);

    public DebouncedClickListener() {
        this(DEFAULT_INTERVAL);
    }

    public DebouncedClickListener(long interval2) {
        this.interval = interval2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 155).isSupported && enabled) {
            // The flag is closed before doClick runs, so a click that doClick itself triggers is
            // also dropped.
            enabled = false;
            v.postDelayed(ENABLE_AGAIN, this.interval);
            doClick(v);
        }
    }

    public long getInterval() {
        return this.interval;
    }

    public void setInterval(long interval2) {
        this.interval = interval2;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled2) {
        enabled = enabled2;
    }
}
