package com.bytedance.android.gaia.activity.slideback;

import android.view.View;

/**
 * Listener of a {@link SlideBackFrame} slide-back frame: drag state, slide ratio of the content (0 at rest,
 * 1 slid out), and release of the content (true when flung to the right).
 */
public interface SlideListener {
    void onDragStateChanged(int state);

    void onSlide(View view, float ratio);

    void onRelease(View view, boolean xvel);
}
