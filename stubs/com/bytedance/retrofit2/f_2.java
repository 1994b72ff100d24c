// Stand-in for the TTNet Retrofit SDK's Retrofit, under the caller's obfuscated name.
package com.bytedance.retrofit2;

import com.bytedance.ttnet.g.d_2;

/** A client for one base URL; a() makes an API interface's implementation. */
public class f_2 {
    private final String baseUrl;

    public f_2(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public <T> T a(Class<T> api) {
        return d_2.a(baseUrl, api);
    }

    /** A body converter factory; bodies stay bytes here. */
    public abstract static class a_2 {
    }
}
