// Stand-in for the TTNet Retrofit SDK's raw client Response, under the caller's obfuscated name.
package com.bytedance.retrofit2.b;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.h;

import java.util.List;

/** The raw response: a() URL, b() status, c() reason, d() headers, e() body. */
public final class d_2 {
    private final String url;
    private final int status;
    private final String reason;
    private final List<Header> headers;
    private final h body;

    public d_2(String url, int status, String reason, List<Header> headers, h body) {
        this.url = url;
        this.status = status;
        this.reason = reason;
        this.headers = headers;
        this.body = body;
    }

    public String a() {
        return url;
    }

    public int b() {
        return status;
    }

    public String c() {
        return reason;
    }

    public List<Header> d() {
        return headers;
    }

    public h e() {
        return body;
    }
}
