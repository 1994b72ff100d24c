/*
 * Routes settings log messages to android.util.Log at debug, warning and error level, and gates
 * each one on a(). Because a() returns the constant false and has no patch hook, these method
 * bodies never write anything. A message reaches the log only if a patch takes over one of the log
 * methods.
 */
package com.quatetix.aurora_settings;

import android.util.Log;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.settings.api.f_2;

public class SettingsLogger implements f_2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Serves as the on/off switch checked by all three log methods.
     */
    @Override
    public boolean a() {
        return  false;
    }

    @Override
    public void a(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, 3325).isSupported) {
            return;
        }
        if (a()) {
            Log.d(tag, msg);
        }
    }

    @Override
    public void b(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, 3322).isSupported) {
            return;
        }
        if (a()) {
            Log.w(tag, msg);
        }
    }

    @Override
    public void c(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, 3323).isSupported) {
            return;
        }
        if (a()) {
            Log.e(tag, msg);
        }
    }
}
