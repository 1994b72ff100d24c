// Stand-in for the platform auth SDK's monitor: logs authorisation events.
package com.bytedance.sdk.account.platform.base;

import android.util.Log;

public final class AuthorizeMonitorUtil {
    private AuthorizeMonitorUtil() {
    }

    public static void checkMonitorService() {
    }

    public static void onPlatformAuthEvent(String platform, int status, String errorCode, String errorMsg, boolean cancel, Object extra) {
        Log.i("AuthorizeMonitor", platform + " auth status=" + status + " code=" + errorCode + " cancel=" + cancel);
    }
}
