/*
 * Reports whether the given application is built debuggable by testing the debuggable bit in its
 * ApplicationInfo flags, after first letting PatchProxy supply the answer when its result is
 * supported.
 */
package com.bytedance.flutter.vessel.dynamic.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class AppStateUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isApkInDebug(Application application) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 22959);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Any exception, such as one caused by a null application, is treated as not debuggable.
        try {
            ApplicationInfo info = application.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
