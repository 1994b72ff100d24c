// Stand-in for the identity-verification SDK's screen helpers (the SDK is not in this build).
package com.ss.android.bytedcert.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;
import android.view.Window;
import android.view.WindowManager;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dp2px(context, 24f);
    }

    /** Distance from the top of the screen to the preview circle's top. */
    public static float getPreviewOffset(Context context) {
        return getStatusBarHeight(context) + dp2px(context, 100f);
    }

    /** Radius of the preview circle: a third of the screen width. */
    public static float getCircleRadius(Context context) {
        return getScreenWidth(context) / 3f;
    }

    /** The card frame centred on (x, y): 85 percent of the width, in ID-card proportions. */
    public static RectF getCenterRect(Context context, int x, int y, int width, int height) {
        float w = width * 0.85f;
        float h = w * 54f / 85.6f;
        return new RectF(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }

    public static void setNavBarColor(Activity activity, int color) {
        setNavigationBarColor(activity, color);
    }

    public static void setScreenColor(Activity activity, int color) {
        activity.getWindow().getDecorView().setBackgroundColor(color);
    }

    public static void initWindow(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void applyImmersiveMode(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /** Shows text followed by the link text, and makes the view run the listener when tapped. */
    public static void setClickableLink(TextView view, String text, String link, String suffix,
                                        View.OnClickListener listener) {
        view.setText(text.contains(link) ? text : text + link + suffix);
        view.setOnClickListener(listener);
    }
}
