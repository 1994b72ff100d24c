package com.bytedance.lynx.webview.internal;

/**
 * Set by the host through TTWebDataCenter.registerLogexCallback; receives the SDK's log lines.
 */
public interface LogExCallback {
    void onLogExe(String tag, String msg);

    void onLogExi(String tag, String msg);

    void onLogExd(String tag, String msg);
}
