// Stand-in for the TTNet Retrofit SDK's SsResponse, under the caller's obfuscated name.
package com.bytedance.retrofit2;

import java.util.Collections;
import java.util.List;

/** An answer: a() the raw response, b() the status, c() the headers, d() whether it succeeded, e() the body. */
public class aa<T> {
    private final Raw raw;
    private final List<com.bytedance.retrofit2.b.b_2> headers;
    private final T body;

    public aa(String url, int code, List<com.bytedance.retrofit2.b.b_2> headers, T body) {
        this.raw = new Raw(url, code);
        this.headers = headers == null ? Collections.<com.bytedance.retrofit2.b.b_2>emptyList() : headers;
        this.body = body;
    }

    public Raw a() {
        return raw;
    }

    public int b() {
        return raw.code;
    }

    public List<com.bytedance.retrofit2.b.b_2> c() {
        return headers;
    }

    public boolean d() {
        return raw.code >= 200 && raw.code < 300;
    }

    public T e() {
        return body;
    }

    /** The raw response: a() its URL. */
    public static class Raw {
        private final String url;
        final int code;

        Raw(String url, int code) {
            this.url = url;
            this.code = code;
        }

        public String a() {
            return url;
        }
    }
}
