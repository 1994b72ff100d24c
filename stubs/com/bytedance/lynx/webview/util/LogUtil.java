// Stand-in for the TTWebView SDK's logger.
package com.bytedance.lynx.webview.util;

import android.util.Log;

public class LogUtil {
    public static void log(String message) {
        Log.i("TTWebView", message);
    }
}
