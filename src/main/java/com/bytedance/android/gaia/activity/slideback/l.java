package com.bytedance.android.gaia.activity.slideback;

import android.view.View;

/**
 * Listener of a {@link j} slide-back frame: drag state, slide ratio of the content (0 at rest,
 * 1 slid out), and release of the content (true when flung to the right).
 */
public interface l {
    void a(int state);

    void a(View view, float ratio);

    void a(View view, boolean xvel);
}
