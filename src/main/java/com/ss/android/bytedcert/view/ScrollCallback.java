package com.ss.android.bytedcert.view;

/** Told when a {@link ScrollTextView}'s text has scrolled to its end. */
public interface ScrollCallback {
    void onScrollEnd();
}
