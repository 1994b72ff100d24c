package com.bytedance.android.gaia.activity.slideback;

import android.view.ViewGroup;

/**
 * Layout params of the children of a {@link SlideBackLayout}: which child is the float view, and
 * where the slideable child stood when it started sliding out.
 */
public class SlideLayoutParams extends ViewGroup.MarginLayoutParams {
    public boolean isFloatView;
    public boolean isSlidingOut;
    public int slideLeft;
    public int slideTop;

    public SlideLayoutParams(int width, int height) {
        super(width, height);
    }

    public SlideLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
