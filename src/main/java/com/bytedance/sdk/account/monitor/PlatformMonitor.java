package com.bytedance.sdk.account.monitor;

import com.bytedance.sdk.account.platform.base.AuthorizeMonitorUtil;

/** Reports a platform bind's outcome to the platform SDK's monitor. */
public final class PlatformMonitor {
    private PlatformMonitor() {
    }

    /** detail: the cancel flag, or the failed request's id. */
    public static void onEvent(String platform, String action, int status, String errorCode, String errorMsg, Object detail, Object extra) {
        AuthorizeMonitorUtil.onPlatformAuthEvent(platform + ":" + action, status, errorCode, errorMsg, Boolean.TRUE.equals(detail), extra);
    }
}
