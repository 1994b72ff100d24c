package com.bytedance.lynx.webview.internal;

/**
 * Set by the host through TTWebSdk.setAppInfoGetter; the kernel asks it for the app's identity.
 */
public interface AppInfoGetter {
    AppInfo getAppInfo();

    AppInfo getMinimumAppInfo();
}
