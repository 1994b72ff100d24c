package com.bytedance.ug.sdk.tools.qrscan.res;

import com.bytedance.ug.sdk.tools.qrscan.R;

/**
 * View ids of the scanner's title bar and text screen.
 */
public final class Id {
    public static final int textShow = R.id.text_show;
    public static final int leftText = R.id.left_text;
    public static final int titleText = R.id.title_text;
    public static final int moreText = R.id.more_text;
    public static final int backImage = R.id.back_image;

    private Id() {
    }
}
