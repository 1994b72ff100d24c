// Stand-in for the TTNet Retrofit SDK's SsResponse, under the caller's obfuscated name.
package com.bytedance.retrofit2;

/** An answer: a() the raw response, d() whether it succeeded, e() the body. */
public class aa<T> {
    private final Raw raw;
    private final T body;

    public aa(String url, int code, T body) {
        this.raw = new Raw(url, code);
        this.body = body;
    }

    public Raw a() {
        return raw;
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
