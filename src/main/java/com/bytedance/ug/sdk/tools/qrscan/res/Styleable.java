/*
 * Exposes ScanTitleView's attribute array, and the index of each attribute in it, as R.styleable
 * generates them, so the title bar can read its XML attributes through these names.
 */
package com.bytedance.ug.sdk.tools.qrscan.res;

import com.bytedance.ug.sdk.tools.qrscan.R;

/**
 * The scanner title bar's XML attributes.
 */
public final class Styleable {
    /**
     * Pass this array to obtainStyledAttributes. Each index below is a position in the returned
     * TypedArray and is only valid with this array, not with any other attribute set.
     */
    public static final int[] titleView = R.styleable.ScanTitleView;
    public static final int titleViewShowLeft = R.styleable.ScanTitleView_scanShowLeft;
    public static final int titleViewShowBack = R.styleable.ScanTitleView_scanShowBack;
    public static final int titleViewLeftText = R.styleable.ScanTitleView_scanLeftText;
    public static final int titleViewTextColor = R.styleable.ScanTitleView_scanTextColor;
    public static final int titleViewLeftDrawable = R.styleable.ScanTitleView_scanLeftDrawable;
    public static final int titleViewTitleText = R.styleable.ScanTitleView_scanTitleText;
    public static final int titleViewTitleTextColor = R.styleable.ScanTitleView_scanTitleTextColor;
    public static final int titleViewMoreText = R.styleable.ScanTitleView_scanMoreText;
    public static final int titleViewMorePadding = R.styleable.ScanTitleView_scanMorePadding;
    public static final int titleViewMoreDrawable = R.styleable.ScanTitleView_scanMoreDrawable;

    private Styleable() {
    }
}
