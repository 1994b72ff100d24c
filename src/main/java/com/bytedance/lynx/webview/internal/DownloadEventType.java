package com.bytedance.lynx.webview.internal;

/**
 * Steps of the kernel download and settings setup that are reported.
 */
public enum DownloadEventType {
    InitSetting_has_appInfo,
    InitSetting_has_miniappInfo
}
