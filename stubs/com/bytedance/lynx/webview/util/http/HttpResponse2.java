// Stand-in for the TTWebView SDK's HTTP response and its callback.
package com.bytedance.lynx.webview.util.http;

import java.util.List;
import java.util.Map;

public class HttpResponse2 {
    public interface Callback {
        void onSuccess(HttpResponse2 response);
        void onFail(HttpResponse2 response);
    }

    public String statusCode = "";
    public String errorCode = "";
    public String errorMsg = "";
    public Map<String, List<String>> headers;
    public byte[] body = new byte[0];
}
