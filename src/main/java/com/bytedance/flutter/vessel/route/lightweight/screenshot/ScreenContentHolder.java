/*
 * Contract for holders that compose screen content with a cover view and react to surface
 * visibility changes and destruction.
 */
package com.bytedance.flutter.vessel.route.lightweight.screenshot;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public interface ScreenContentHolder {

    Context getContext();

    FrameLayout getCompositionView();

    void onSurfaceInvisible();

    void onSurfaceVisible();

    void onDestroy();

    View getCoverView();
}
