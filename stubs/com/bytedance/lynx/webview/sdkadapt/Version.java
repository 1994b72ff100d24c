// Stand-in for the TTWebView SDK's version constants.
package com.bytedance.lynx.webview.sdkadapt;

public class Version {
    public static final String SDK_VERSION = "0.0.0-standin";
}
