// Stand-in for the Douyin open SDK's view helper.
package com.bytedance.sdk.open.aweme.utils;

import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
