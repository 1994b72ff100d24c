// Stand-in for the TTNet SDK's RetrofitUtils, under the caller's obfuscated name: requests go through OkHttp.
package com.bytedance.ttnet.g;

import com.bytedance.helios.statichook.api.StaticHookDispatcher;
import com.bytedance.retrofit2.aa;
import com.bytedance.retrofit2.b.c_2;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.c.ac;
import com.bytedance.retrofit2.c.ag;
import com.bytedance.retrofit2.c.l;
import com.bytedance.retrofit2.c.m;
import com.bytedance.retrofit2.c.n;
import com.bytedance.retrofit2.c.o;
import com.bytedance.retrofit2.c.t;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.h;
import com.bytedance.retrofit2.u;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class d_2 {
    private static final OkHttpClient sClient = new OkHttpClient();

    /** An implementation of the API interface whose methods return calls answered with the body text. */
    @SuppressWarnings("unchecked")
    public static <T> T a(final String baseUrl, Class<T> api) {
        final u retrofit = new u.a_2().a(baseUrl).b();
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api},
                (proxy, method, args) -> (b_2<String>) () -> call(retrofit, method, args));
    }

    @SuppressWarnings("unchecked")
    private static aa<String> call(u retrofit, Method method, Object[] args) throws Exception {
        String url = retrofit.a();
        h body = null;
        long timeout = 0;
        HttpUrl.Builder query = null;
        List<Header> headers = new ArrayList<>();
        n fixed = method.getAnnotation(n.class);
        if (fixed != null) {
            for (String header : fixed.a()) {
                int colon = header.indexOf(':');
                headers.add(new Header(header.substring(0, colon).trim(), header.substring(colon + 1).trim()));
            }
        }
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof ag) {
                    String given = (String) args[i];
                    url = given.startsWith("http://") || given.startsWith("https://") ? given : retrofit.a() + given;
                } else if (annotation instanceof com.bytedance.retrofit2.c.b_2) {
                    body = (h) args[i];
                } else if (annotation instanceof o) {
                    timeout = ((Number) args[i]).longValue();
                } else if (annotation instanceof l && args[i] != null) {
                    for (Map.Entry<String, String> e : ((Map<String, String>) args[i]).entrySet()) {
                        headers.add(new Header(e.getKey(), e.getValue()));
                    }
                } else if (annotation instanceof m && args[i] != null) {
                    headers.addAll((List<Header>) args[i]);
                }
            }
        }
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof ac && args[i] != null) {
                    if (query == null) {
                        query = HttpUrl.get(url).newBuilder();
                    }
                    for (Map.Entry<String, String> e : ((Map<String, String>) args[i]).entrySet()) {
                        query.addQueryParameter(e.getKey(), e.getValue());
                    }
                }
            }
        }
        if (query != null) {
            url = query.build().toString();
        }
        c_2 request = new c_2(method.isAnnotationPresent(t.class) ? "POST" : "GET", url, headers, body);
        return (aa<String>) new Chain(retrofit.b(), 0, request, timeout).a(request);
    }

    /** Runs the interceptors in order; after the last one the request goes out. */
    private static final class Chain implements com.bytedance.retrofit2.d.a_2.a_3 {
        private final List<com.bytedance.retrofit2.d.a_2> interceptors;
        private final int index;
        private final c_2 request;
        private final long timeout;

        Chain(List<com.bytedance.retrofit2.d.a_2> interceptors, int index, c_2 request, long timeout) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
            this.timeout = timeout;
        }

        @Override
        public c_2 a() {
            return request;
        }

        @SuppressWarnings("unchecked")
        @Override
        public aa<?> a(c_2 next) throws Exception {
            if (index < interceptors.size()) {
                return interceptors.get(index).intercept(new Chain(interceptors, index + 1, next, timeout));
            }
            return send(next, timeout);
        }
    }

    private static aa<String> send(c_2 request, long timeout) throws Exception {
        Request.Builder builder = new Request.Builder().url(request.b());
        for (Header header : request.c()) {
            builder.addHeader(header.a(), header.b());
        }
        if ("POST".equals(request.getMethod())) {
            h body = request.d();
            builder.post(RequestBody.create(body == null ? new byte[0] : body.getBytes(),
                    body == null ? null : MediaType.parse(body.mimeType())));
        }
        OkHttpClient client = timeout > 0
                ? sClient.newBuilder().readTimeout(timeout, TimeUnit.MILLISECONDS).build() : sClient;
        com.bytedance.retrofit2.b.d_2 raw;
        try (Response response = client.newCall(builder.build()).execute()) {
            List<Header> headers = new ArrayList<>();
            for (int i = 0; i < response.headers().size(); i++) {
                headers.add(new Header(response.headers().name(i), response.headers().value(i)));
            }
            String contentType = response.header("Content-Type");
            TypedByteArray body = response.body() == null ? null
                    : new TypedByteArray(contentType, response.body().bytes());
            raw = new com.bytedance.retrofit2.b.d_2(request.b(), response.code(), response.message(), headers, body);
        }
        // Woven call site: the static-hook framework sees the raw response before it is read.
        StaticHookDispatcher.preInvoke(8400101, "com.bytedance.retrofit2.SsHttpCall", "parseResponse", null, new Object[]{raw});
        h body = raw.e();
        return new aa<>(raw, body == null ? null : new String(body.getBytes(), StandardCharsets.UTF_8));
    }
}
