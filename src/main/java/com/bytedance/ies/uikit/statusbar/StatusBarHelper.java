/*
 * Tints the status bar area of an activity on API 19 and later by making the system status bar
 * translucent and laying a colored view of the same height over it. The colored view's height
 * comes from the platform's status_bar_height dimension, and the activity's last content child is
 * set to fit system windows so its content starts below the bar. Each method first offers its call
 * to PatchProxy and returns that result instead when isSupported is set.
 */
package com.bytedance.ies.uikit.statusbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class StatusBarHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void applyTranslucentStatusBar(Activity activity, int color) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(color)}, null, changeQuickRedirect, true, 33060).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            // FLAG_TRANSLUCENT_STATUS
            activity.getWindow().addFlags(67108864);
            View statusBarView = createStatusBarView(activity, color);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarView);
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            // Needs the content frame to already hold at least one child that is a ViewGroup; the
            // last one added is the one padded for the bar.
            ViewGroup lastChild = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
            lastChild.setFitsSystemWindows(true);
            lastChild.setClipToPadding(true);
        }
    }

    private static View createStatusBarView(Activity activity, int color) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Integer(color)}, null, changeQuickRedirect, true, 33058);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = new View(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, getStatusBarHeight(activity)));
        view.setBackgroundColor(color);
        return view;
    }

    public static int getStatusBarHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 33059);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(identifier);
    }
}
