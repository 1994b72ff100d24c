/*
 * Shows Android toasts on either a caller's context or the application held by AnnieRuntime, and
 * does nothing for a missing context or application or an empty message. Each method yields to a
 * PatchProxy result when isSupported is set.
 */
package com.bytedance.android.annie.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.bytedance.android.annie.runtime.AnnieRuntime;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class ToastUtils {

    public static ChangeQuickRedirect patchRedirect;
    public ToastUtils() {
    }

    public static void showToast(Context context, String message) {
        if (!PatchProxy.proxy(new Object[]{context, message}, null, patchRedirect, true, 9729).isSupported) {
            // Duration 0 is Toast.LENGTH_SHORT.
            showToast(context, message, 0);

        }
    }

    public static void showToast(Context context, String message, int duration) {
        if (!PatchProxy.proxy(new Object[]{context, message, duration}, null, patchRedirect, true, 9728).isSupported) {
            if (context != null && !TextUtils.isEmpty(message)) {
                Toast.makeText(context, message, duration).show();
            }
        }

    }

    public static void showAppToast(String message) {
        if (!PatchProxy.proxy(new Object[]{message}, null, patchRedirect, true, 9730).isSupported) {
            // Uses the same short duration, 0, as showToast.
            showAppToast(message, 0);

        }
    }

    public static void showAppToast(String message, int duration) {
        if (!PatchProxy.proxy(new Object[]{message, duration}, null, patchRedirect, true, 9731).isSupported) {
            // Before AnnieRuntime is initialized no application is available, so the toast is
            // silently dropped.
            Application application = AnnieRuntime.isInitialized() ? AnnieRuntime.getApplication() : null;
            if (application != null && !TextUtils.isEmpty(message)) {
                // The application context is used, so no activity is needed to show the toast.
                Toast toast = Toast.makeText(application, message, duration);
                // Centers the toast on screen.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        }
    }
}
