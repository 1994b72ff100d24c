/*
 * Wraps AuthorizeMonitorUtil in two static calls: init checks the monitor service, and report
 * forwards its arguments unchanged.
 */
package com.bytedance.sdk.account.platform.b;

import com.bytedance.sdk.account.platform.base.AuthorizeMonitorUtil;

/** Reports the outcome of platform authorisations to the auth monitor. */
public final class AuthStatsReporter {
    private AuthStatsReporter() {
    }

    public static void init() {
        AuthorizeMonitorUtil.checkMonitorService();
    }

    public static void report(String platform, int status, String errorCode, String errorMsg, boolean cancel, Object extra) {
        // Unlike PlatformMonitor, no action suffix is added to the platform name.
        AuthorizeMonitorUtil.onPlatformAuthEvent(platform, status, errorCode, errorMsg, cancel, extra);
    }
}
