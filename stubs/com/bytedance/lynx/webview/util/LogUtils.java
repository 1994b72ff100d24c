// Stand-in for the TTWebView SDK's tagged logger.
package com.bytedance.lynx.webview.util;

import android.util.Log;

public class LogUtils {
    public static void error(String message) {
        Log.e("TTWebView", message);
    }

    public static void error(String tag, String message) {
        Log.e("TTWebView", tag + ": " + message);
    }
}
