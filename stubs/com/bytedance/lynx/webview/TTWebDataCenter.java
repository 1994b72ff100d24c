// Stand-in for the TTWebView SDK's data center: where the host registers for kernel events, data reports and log lines.
package com.bytedance.lynx.webview;

import android.content.Context;
import com.bytedance.lynx.webview.internal.DataReportListener;
import com.bytedance.lynx.webview.internal.EventListener;
import com.bytedance.lynx.webview.internal.EventReporter;
import com.bytedance.lynx.webview.internal.LogExCallback;
import com.bytedance.lynx.webview.internal.TTWebContext;

public class TTWebDataCenter {
    // The kernel reports its performance data here; no kernel ships, so nothing reports yet.
    private static volatile DataReportListener dataReportListener;
    private static volatile LogExCallback logexCallback;

    /** 1 while the TTWebView kernel renders, 0 for the system WebView. */
    public static int getUseStatus() {
        return TTWebContext.isTTWebView() ? 1 : 0;
    }

    public static void registerEventListener(Context context, EventListener listener) {
        EventReporter.setListener(listener);
    }

    public static void registerDataReportListener(Context context, DataReportListener listener) {
        dataReportListener = listener;
    }

    public static void registerLogexCallback(Context context, LogExCallback callback) {
        logexCallback = callback;
    }

    public static LogExCallback getLogexCallback() {
        return logexCallback;
    }
}
