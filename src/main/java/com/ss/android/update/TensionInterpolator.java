package com.ss.android.update;

import android.view.animation.Interpolator;

/**
 * Overshoots past the end by the tension and settles back (the dialog's pop-in).
 */
class TensionInterpolator implements Interpolator {
    private final float tension;

    TensionInterpolator(float tension) {
        this.tension = tension;
    }

    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * ((tension + 1) * t + tension) + 1.0f;
    }
}
