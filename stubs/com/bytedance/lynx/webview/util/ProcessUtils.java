// Stand-in for the TTWebView SDK's process check: only the process named after the package handles kernel broadcasts.
package com.bytedance.lynx.webview.util;

import android.content.Context;
import com.bytedance.lynx.webview.TTWebSdk;

public class ProcessUtils {
    public static boolean shouldIgnore(Context context) {
        String name = TTWebSdk.getRunningProcessName();
        return name != null && !name.equals(context.getPackageName());
    }
}
