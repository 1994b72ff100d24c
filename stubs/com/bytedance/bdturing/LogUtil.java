// Stand-in for the human-verification (risk) SDK's logger: hands exceptions to the Android log.
package com.bytedance.bdturing;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void printException(Throwable e) {
        Log.w("BdTuring", e);
    }
}
