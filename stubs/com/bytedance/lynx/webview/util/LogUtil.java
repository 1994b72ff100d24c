// Stand-in for the TTWebView SDK's logger: to the host's log callback when registered, else android.util.Log.
package com.bytedance.lynx.webview.util;

import android.util.Log;
import com.bytedance.lynx.webview.TTWebDataCenter;
import com.bytedance.lynx.webview.internal.LogExCallback;

public class LogUtil {
    public static void log(String message) {
        LogExCallback callback = TTWebDataCenter.getLogexCallback();
        if (callback != null) {
            callback.onLogExi("TTWebView", message);
        } else {
            Log.i("TTWebView", message);
        }
    }
}
