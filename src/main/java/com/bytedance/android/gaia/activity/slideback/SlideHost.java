/*
 * Interface for a host that wraps a content view for slide-back and can enable, disable or reset
 * sliding.
 */
package com.bytedance.android.gaia.activity.slideback;

import android.view.View;
import android.view.ViewGroup;

public interface SlideHost<V extends ViewGroup> {

    View attachView(View contentView);

    void setSlideEnabled(boolean enable);


    void setSlideable(boolean enable);


    void resetSlide();
}
