/*
 * Static helpers that turn a throwable's stack trace into text and report the CPU ABIs usable by
 * the running process. Each method first calls PatchProxy, and if the result is marked supported
 * it returns that result instead of running its own body.
 */
package com.bytedance.flutter.vessel.dynamic.util;

import android.os.Build;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AndroidUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getThrowableStack(Throwable e) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, null, changeQuickRedirect, true, 22958);
        if (result.isSupported) {
            return (String) result.result;
        }
        String message = "";
        // A null throwable returns the empty message instead of throwing.
        if (e == null) {
            return message;
        }
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static String[] getABIs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22957);
        if (result.isSupported) {
            return (String[]) result.result;
        }
        // Process.is64Bit needs API 23, so older devices fall back to the legacy primary and
        // secondary ABI fields.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            // The list follows the bitness of the process, not the device: a 32-bit process on a
            // 64-bit device gets the 32-bit list.
            if (android.os.Process.is64Bit()) {
                return Build.SUPPORTED_64_BIT_ABIS;
            } else {
                return Build.SUPPORTED_32_BIT_ABIS;
            }
        } else {
            return new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }
    }
}
