package com.bytedance.sdk.account.event;

import com.bytedance.sdk.account.platform.base.AuthorizeMonitorUtil;

/** Reports a platform authorisation's outcome to the platform SDK's monitor. */
public final class EventReporter {
    private EventReporter() {
    }

    public static void report(String platform, String action, int status, String errorCode, String errorMsg, boolean cancelled, Object extra) {
        AuthorizeMonitorUtil.onPlatformAuthEvent(platform + ":" + action, status, errorCode, errorMsg, cancelled, extra);
    }
}
