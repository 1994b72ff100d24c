package com.bytedance.lynx.webview.internal;

/**
 * The host app as the kernel sees it: its identity comes from the host's AppInfoGetter.
 */
public class AppContext {
    private final AppInfoGetter getter;

    AppContext(AppInfoGetter getter) {
        this.getter = getter;
    }

    public AppInfo getAppInfo() {
        return getter.getAppInfo();
    }
}
