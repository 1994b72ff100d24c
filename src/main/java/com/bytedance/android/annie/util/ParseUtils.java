/*
 * Parses strings into numbers and booleans without throwing, falling back to a default when
 * parsing fails; a PatchProxy result replaces the body when isSupported is set.
 */
package com.bytedance.android.annie.util;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class ParseUtils {
    public static ChangeQuickRedirect patchRedirect;

    public static long parseLong(String string) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{string}, null, patchRedirect, true, 9816);
        if (proxyResult.isSupported) {
            return (long) proxyResult.result;
        }
        // Null, "12a" or out-of-range text makes Long.parseLong throw, and the catch turns that
        // into 0, so a parsed 0 looks the same as a failure.
        try {
            return Long.parseLong(string);
        } catch (Throwable e) {
            return 0;
        }

    }

    public static float parseFloat(String string, float dft) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{string, dft}, null, patchRedirect, true, 9815);
        if (proxyResult.isSupported) {
            return (float) proxyResult.result;
        }
        // A null string makes Float.parseFloat throw NullPointerException, which the Throwable
        // catch also maps to dft.
        try {
            return Float.parseFloat(string);
        } catch (Throwable e) {
            return dft;
        }
    }

    public static Boolean parseBoolean(String string, boolean dft) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{string, new Byte(dft ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 9819);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (string == null) {
            return dft;
        }

        // Boolean.parseBoolean does not throw: only case-insensitive "true" yields true, and other
        // text such as "yes" yields false, not dft.
        try {
            return Boolean.parseBoolean(string);
        } catch (Throwable e) {
            return dft;
        }
    }
    public static int parseInt(String string, int dft) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{string, dft}, null, patchRedirect, true, 9820);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        if (string == null) {
            return dft;
        }

        // Overflowing text such as "2147483648" throws here and returns dft.
        try {
            return Integer.parseInt(string);
        } catch (Throwable e) {
            return dft;
        }
    }

}
