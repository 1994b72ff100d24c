package com.ss.android.common.applog;

/**
 * The log server's endpoints: batch upload, realtime upload, log config (and its retry), active
 * report and device register.
 */
public class UrlConfig {
    /** Endpoints on the log service host; point a run at another host with a UrlConfig of its own. */
    public static final UrlConfig CHINA = new UrlConfig("https://log.applog.example");

    final String[] logUrls;
    final String[] realtimeUrls;
    final String configUrl;
    final String configRetryUrl;
    final String reportUrl;
    final String[] deviceRegisterUrls;

    public UrlConfig(String baseUrl) {
        this(new String[]{baseUrl + "/service/2/app_log/"}, new String[]{baseUrl + "/service/2/app_log_realtime/"},
                baseUrl + "/service/2/log_settings/", baseUrl + "/service/2/log_settings/",
                baseUrl + "/service/2/app_alert_check/", new String[]{baseUrl + "/service/2/device_register/"});
    }

    /** The app-log start's order: the backup log URLs and the base URL are not used here. */
    public UrlConfig(String[] logUrls, String[] realtimeUrls, String[] deviceRegisterUrls, String reportUrl,
                     String configUrl, String[] backupLogUrls, String configRetryUrl, String baseUrl) {
        this(logUrls, realtimeUrls, configUrl, configRetryUrl, reportUrl, deviceRegisterUrls);
    }

    public UrlConfig(String[] logUrls, String[] realtimeUrls, String configUrl, String configRetryUrl, String reportUrl,
                     String[] deviceRegisterUrls) {
        this.logUrls = logUrls;
        this.realtimeUrls = realtimeUrls;
        this.configUrl = configUrl;
        this.configRetryUrl = configRetryUrl;
        this.reportUrl = reportUrl;
        this.deviceRegisterUrls = deviceRegisterUrls;
    }
}
