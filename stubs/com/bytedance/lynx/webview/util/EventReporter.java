// Stand-in for the TTWebView SDK's download event reporter: writes to the log.
package com.bytedance.lynx.webview.util;

import android.util.Log;

public class EventReporter {
    public static void report(Enum<?> event) {
        Log.i("TTWebView", "download event " + event.name());
    }
}
