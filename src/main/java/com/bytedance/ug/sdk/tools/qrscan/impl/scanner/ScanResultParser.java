/*
 * Interprets the byte arrays returned by the native decoder. The first byte selects the kind: '1'
 * marks a scan result, whose second byte is a digit code type followed by content bytes, while any
 * other marker means the remaining bytes are the text of a float value. The two-byte minimum from
 * hasMinLength applies to both checks.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

import android.util.Log;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class ScanResultParser {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean hasMinLength(byte[] data) {
        return data != null && data.length >= 2;
    }

    public static boolean isMarked(byte[] data) {
        PatchProxyResult proxy = PatchProxy
                .proxy(new Object[] { data }, null, changeQuickRedirect, true, 57538);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        if (hasMinLength(data)) {
            // For example, {'1','0',...} is marked and {'0','2'} is not; arrays shorter than two
            // bytes are never marked.
            return data[0] == '1';
        }
        return false;
    }

    public static float parseFloatValue(byte[] rawValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { rawValue }, null, changeQuickRedirect, true, 57539);
        if (proxy.isSupported) {
            return ((Float) proxy.result).floatValue();
        }

        float value = 0;
        if (hasMinLength(rawValue)) {
            // Skips the marker byte and decodes the rest with the platform charset; for example,
            // "01.5" yields 1.5, and unparseable text is logged and yields 0.
            String text = new String(rawValue, 1, rawValue.length - 1);
            try {
                value = Float.valueOf(text);
            } catch (Exception e) {
                Log.e("ResultParser", e.toString());
            }
        }
        return value;
    }

    public static Result parseResult(byte[] orig) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { orig }, null, changeQuickRedirect, true, 57537);
        if (proxy.isSupported) {
            return (Result) proxy.result;
        }

        if (orig == null) {
            return new Result(null, -1);
        } else if (orig.length <= 2) {
            return new Result(null, -1);
        } else {
            byte[] value = new byte[orig.length - 2];
            System.arraycopy(orig, 2, value, 0, value.length);

            // The code type is the ASCII digit minus '0'; for example, byte '3' gives 3.
            int codeType = orig[1] - '0';
            return new Result(value, codeType);
        }
    }
}
