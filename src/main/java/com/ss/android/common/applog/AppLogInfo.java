package com.ss.android.common.applog;

/**
 * The app log's ids at one moment, for SDKs that report with them.
 */
public class AppLogInfo {
    public final String deviceId;
    public final String installId;
    public final String userId;
    public final String sessionId;

    AppLogInfo(String deviceId, String installId, String userId, String sessionId) {
        this.deviceId = deviceId;
        this.installId = installId;
        this.userId = userId;
        this.sessionId = sessionId;
    }

    public static AppLogInfo getInfo() {
        return new AppLogInfo(AppLog.getDeviceId(), AppLog.getInstallId(), AppLog.getUserId(), AppLog.getSessionId());
    }
}
