package com.bytedance.im.core.internal.queue.http;

/**
 * Outcome of one HTTP request sent by the host for the SDK.
 */
public interface HttpCallback {
    void onResponse(HttpResponse response, String url, String host, int statusCode);

    void onFailure(Exception e, String url, String host, int code);
}
