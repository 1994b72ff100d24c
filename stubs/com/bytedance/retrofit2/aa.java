// Stand-in for the TTNet Retrofit SDK's SsResponse, under the caller's obfuscated name.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.b.d_2;
import com.bytedance.retrofit2.client.Header;

import java.util.Collections;
import java.util.List;

/** An answer: a() the raw response, c() its headers, d() whether it succeeded, e() the body. */
public class aa<T> {
    private final d_2 raw;
    private final T body;

    public aa(String url, int code, T body) {
        this(new d_2(url, code, "", Collections.emptyList(), null), body);
    }

    public aa(d_2 raw, T body) {
        this.raw = raw;
        this.body = body;
    }

    public d_2 a() {
        return raw;
    }

    public List<Header> c() {
        return raw.d();
    }

    public boolean d() {
        return raw.b() >= 200 && raw.b() < 300;
    }

    public T e() {
        return body;
    }
}
