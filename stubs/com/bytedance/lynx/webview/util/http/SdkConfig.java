// Stand-in for the TTWebView SDK's service settings: where the safe-browsing url scan is asked (a placeholder
// host by default; a host or test points it at a server of its own).
package com.bytedance.lynx.webview.util.http;

public class SdkConfig {
    private volatile String safeBrowsingUrl = "https://scc.api.example/scc_sdk/url_scan_v2";

    public String getSafeBrowsingUrl() {
        return safeBrowsingUrl;
    }

    public void setSafeBrowsingUrl(String url) {
        safeBrowsingUrl = url;
    }
}
