// Stand-in for the app network stack's response (the network stack is not in this build).
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.b.b_2;

import java.util.List;

public final class aa<T> implements SsResponse<T> {
    private final com.bytedance.retrofit2.b.d_2 raw;
    private final int code;
    private final List<b_2> headers;
    private final T body;

    public aa(String url, int code, List<b_2> headers, T body) {
        this.raw = new com.bytedance.retrofit2.b.d_2(url, code, "", headers,
                body instanceof com.bytedance.retrofit2.mime.g ? (com.bytedance.retrofit2.mime.g) body : null);
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    /** The raw response: a() its URL, b() its status, e() its body. */
    public com.bytedance.retrofit2.b.d_2 a() {
        return raw;
    }

    /** The HTTP status code. */
    public int b() {
        return code;
    }

    /** The response headers. */
    public List<b_2> c() {
        return headers;
    }

    /** True for a 2xx status. */
    public boolean d() {
        return code >= 200 && code < 300;
    }

    /** The body, converted to the call's type. */
    public T e() {
        return body;
    }

    @Override
    public com.bytedance.retrofit2.b.d_2 raw() {
        return raw;
    }

    @Override
    public List<com.bytedance.retrofit2.client.Header> headers() {
        List<com.bytedance.retrofit2.client.Header> list = new java.util.ArrayList<>();
        if (headers != null) {
            for (b_2 header : headers) {
                list.add(new com.bytedance.retrofit2.client.Header(header.a(), header.b()));
            }
        }
        return list;
    }

    @Override
    public T body() {
        return body;
    }
}
