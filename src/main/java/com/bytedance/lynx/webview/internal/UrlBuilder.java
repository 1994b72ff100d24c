package com.bytedance.lynx.webview.internal;

/**
 * Values that go into the kernel's update requests.
 */
public class UrlBuilder {
    public static String getCurrentSoMd5() {
        return TTWebContext.getInstance().getPreferences().getSoMd5();
    }
}
