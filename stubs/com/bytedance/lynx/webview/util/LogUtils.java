// Stand-in for the TTWebView SDK's tagged error logger: to the host's log callback when registered, else android.util.Log.
package com.bytedance.lynx.webview.util;

import android.util.Log;
import com.bytedance.lynx.webview.TTWebDataCenter;
import com.bytedance.lynx.webview.internal.LogExCallback;

public class LogUtils {
    public static void d(String message) {
        Log.d("TTWebView", message);
    }

    public static void error(String message) {
        error("TTWebView", message);
    }

    public static void error(String tag, String message) {
        LogExCallback callback = TTWebDataCenter.getLogexCallback();
        if (callback != null) {
            callback.onLogExe(tag, message);
        } else {
            Log.e(tag, message);
        }
    }
}
