// Stand-in for the TTWebView SDK's HTTP task: carries the callback a response goes to.
package com.bytedance.lynx.webview.util.http;

public class HttpTask {
    private HttpResponse2.Callback callback;

    public void setCallback(HttpResponse2.Callback callback) {
        this.callback = callback;
    }

    public void deliver(HttpResponse2 response, boolean success) {
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onSuccess(response);
        } else {
            callback.onFail(response);
        }
    }
}
