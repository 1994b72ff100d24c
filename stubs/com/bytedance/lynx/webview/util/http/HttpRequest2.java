// Stand-in for the TTWebView SDK's HTTP request.
package com.bytedance.lynx.webview.util.http;

import java.util.Map;

public class HttpRequest2 {
    public final String url;
    public String method = "GET";
    public Map<String, String> headers;
    public int timeout = 10000;
    public String body;

    public HttpRequest2(String url) {
        this.url = url;
    }
}
