/*
 * Forwards ILogger calls to IMLog: e goes to IMLog.e, d is logged at info level through IMLog.i,
 * and v goes to IMLog.v. Each method first offers the call to PatchProxy with its own numeric id,
 * and returns without logging when the proxy reports the call as supported.
 */
package com.bytedance.im.core.internal.utils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class ApiLoggerImpl extends ILogger {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{tag, msg, throwable}, this, changeQuickRedirect, false, 39004).isSupported) {
            return;
        }
        IMLog.e(tag, msg, throwable);
    }

    @Override
    public void d(String tag, String msg, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{tag, msg, throwable}, this, changeQuickRedirect, false, 39002).isSupported) {
            return;
        }
        IMLog.i(tag, msg, throwable);
    }

    @Override
    public void v(String tag, String msg, Throwable e) {
        if (PatchProxy.proxy(new Object[]{tag, msg, e}, this, changeQuickRedirect, false, 39003).isSupported) {
            return;
        }
        IMLog.v(tag, msg, e);
    }
}
