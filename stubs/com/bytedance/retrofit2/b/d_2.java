// Stand-in for the TTNet Retrofit SDK's raw client Response, under the caller's obfuscated name.
package com.bytedance.retrofit2.b;

import com.bytedance.retrofit2.mime.g;

import java.util.List;

/** The raw response: a() URL, b() status, c() reason, d() headers, e() body, f() success. */
public final class d_2 {
    private final String url;
    private final int status;
    private final String reason;
    private final List<b_2> headers;
    private final g body;

    public d_2(String url, int status, String reason, List<b_2> headers, g body) {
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

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public String c() {
        return reason;
    }

    public List<b_2> d() {
        return headers;
    }

    public g e() {
        return body;
    }

    /** True for a 2xx status. */
    public boolean f() {
        return status >= 200 && status < 300;
    }

    /** The request's timing details; this stand-in keeps none. */
    public Object g() {
        return null;
    }
}
