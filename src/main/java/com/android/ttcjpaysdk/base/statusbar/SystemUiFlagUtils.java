/*
 * Adds or removes bits in a window's decor-view system UI visibility, with Activity overloads that
 * forward to the Window versions. Both write back only when the change would alter the current
 * value, and both leave all other bits as they were.
 */
package com.android.ttcjpaysdk.base.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class SystemUiFlagUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void addSystemUiFlags(Activity activity, int flags) {
        if (!PatchProxy.proxy(new Object[]{activity, new Integer(flags)}, null, changeQuickRedirect, true, 1212).isSupported && activity != null) {
            addSystemUiFlags(activity.getWindow(), flags);
        }
    }

    public static void clearSystemUiFlags(Activity activity, int flags) {
        if (!PatchProxy.proxy(new Object[]{activity, new Integer(flags)}, null, changeQuickRedirect, true, 1214).isSupported && activity != null) {
            clearSystemUiFlags(activity.getWindow(), flags);
        }
    }

    public static void addSystemUiFlags(Window window, int flags) {
        if (!PatchProxy.proxy(new Object[]{window, new Integer(flags)}, null, changeQuickRedirect, true, 1211).isSupported && window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                int systemUiVisibility = decorView.getSystemUiVisibility();
                // Writes only if at least one requested bit is missing. For example, current 0x400
                // with flags 0x2400 gives 0x400 != 0x2400, so the value becomes 0x2400.
                if ((systemUiVisibility & flags) != flags) {
                    decorView.setSystemUiVisibility(flags | systemUiVisibility);
                }
            }
        }
    }

    public static void clearSystemUiFlags(Window window, int flags) {
        if (!PatchProxy.proxy(new Object[]{window, new Integer(flags)}, null, changeQuickRedirect, true, 1213).isSupported && window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                int systemUiVisibility = decorView.getSystemUiVisibility();
                // Writes only if at least one requested bit is set, and ~flags masks out exactly
                // those bits. For example, clearing 0x2000 from 0x2400 leaves 0x400.
                if ((systemUiVisibility & flags) != 0) {
                    decorView.setSystemUiVisibility((~flags) & systemUiVisibility);
                }
            }
        }
    }
}
