// Stand-in for the Douyin open SDK's dimension helper.
package com.bytedance.sdk.open.aweme.utils;

import android.content.Context;

public final class DimenUtils {
    private DimenUtils() {
    }

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
