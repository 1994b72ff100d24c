/*
 * Holds the view id that WebViewUtils uses as its prewarm tag key.
 */
package com.bytedance.webx.h;

public final class WebViewResources {
    public static final class ViewTagKey {
        public static final int resId = com.bytedance.flutter.annie.R.id.detail_find_result_layout;
    }
}
