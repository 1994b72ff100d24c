// Stand-in for the TTNet Retrofit SDK's Request, under the caller's obfuscated name.
package com.bytedance.retrofit2.b;

import android.net.Uri;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.h;

import java.util.ArrayList;
import java.util.List;

/** A request: b() its URL, m() its host, n() its path, c() its headers, d() its body, l() a builder from it. */
public final class c_2 {
    private final String method;
    private final String url;
    private final List<Header> headers;
    private final h body;
    private com.bytedance.frameworks.baselib.network.http.b_2 extraInfo;

    public c_2(String method, String url, List<Header> headers, h body) {
        this.method = method;
        this.url = url;
        this.headers = headers == null ? new ArrayList<>() : new ArrayList<>(headers);
        this.body = body;
    }

    public String getMethod() {
        return method;
    }

    public String b() {
        return url;
    }

    public String m() {
        return Uri.parse(url).getHost();
    }

    public String n() {
        return Uri.parse(url).getPath();
    }

    public List<Header> c() {
        return headers;
    }

    public h d() {
        return body;
    }

    /** The request's extra info (per-request settings); null until set. */
    public com.bytedance.frameworks.baselib.network.http.b_2 k() {
        return extraInfo;
    }

    public void a(com.bytedance.frameworks.baselib.network.http.b_2 extraInfo) {
        this.extraInfo = extraInfo;
    }

    public a_3 l() {
        return new a_3(this);
    }

    /** Builder: a(url) and a(headers) replace them, a() builds. */
    public static final class a_3 {
        private final String method;
        private final h body;
        private String url;
        private List<Header> headers;
        private final com.bytedance.frameworks.baselib.network.http.b_2 extraInfo;

        a_3(c_2 request) {
            method = request.method;
            body = request.body;
            url = request.url;
            headers = request.headers;
            extraInfo = request.extraInfo;
        }

        public a_3 a(String url) {
            this.url = url;
            return this;
        }

        public a_3 a(List<Header> headers) {
            this.headers = headers;
            return this;
        }

        public c_2 a() {
            c_2 request = new c_2(method, url, headers, body);
            request.extraInfo = extraInfo;
            return request;
        }
    }
}
