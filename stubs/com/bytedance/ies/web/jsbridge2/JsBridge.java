// Stand-in for the legacy JS bridge SDK's bridge of one page: bound to the page's WebView and url, with the
// page's auth switch and access level.
package com.bytedance.ies.web.jsbridge2;

import android.webkit.WebView;

public class JsBridge extends JsBridge2 {
    private String url;
    private boolean ignoreAuth;
    private String accessLevel = "all";

    public JsBridge() {
    }

    public JsBridge(WebView webView, String url, boolean ignoreAuth, String accessLevel) {
        this.url = url;
        this.ignoreAuth = ignoreAuth;
        this.accessLevel = accessLevel;
        setWebView(webView);
    }

    public String getUrl() {
        return url;
    }

    public boolean isIgnoreAuth() {
        return ignoreAuth;
    }

    public String getAccessLevel() {
        return accessLevel;
    }
}
