/*
 * Writes info-level log lines through ALog, normally under a tag of the form "cjpay-" plus the
 * caller's tag. Any Throwable from the logger is swallowed, so logging never throws into the
 * caller.
 */
package com.android.ttcjpaysdk.base.log;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.agilelogger.ALog;

public class CJPayLogUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String logTagPrefix = "cjpay";

    public static void logInfo(String tag, String msg) {
        // When the patch proxy reports that it handled the call, nothing is logged here.
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 853).isSupported) {
            return;
        }
        try {
            ALog.i(logTagPrefix + "-" + tag, msg);
        } catch (Throwable th) {
        }
    }

    public static void logInfoWithPrefix(String tag, String msg, boolean needPrefix) {
        if (!PatchProxy.proxy(new Object[]{tag, msg, new Byte(needPrefix ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 855).isSupported) {
            try {
                if (!needPrefix) {
                    // With needPrefix false the caller's tag passes through unchanged, so tag
                    // "pay" stays "pay" rather than becoming "cjpay-pay".
                    ALog.i(tag, msg);
                    return;
                }
                StringBuilder sb = new StringBuilder();
                sb.append(logTagPrefix);
                sb.append("-");
                sb.append(tag);
                ALog.i(sb.toString(), msg);
            } catch (Throwable th) {
            }
        }
    }
}
