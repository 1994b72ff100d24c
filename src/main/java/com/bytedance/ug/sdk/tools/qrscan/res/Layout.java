package com.bytedance.ug.sdk.tools.qrscan.res;

import com.bytedance.ug.sdk.tools.qrscan.R;

/**
 * Layouts of the scanner's title bar and text screen.
 */
public final class Layout {
    public static final int textShowActivity = R.layout.activity_text_show;
    public static final int titleView = R.layout.scan_title_view;

    private Layout() {
    }
}
