// Stand-in for the TTNet SDK's RetrofitUtils, under the caller's obfuscated name: requests go through OkHttp.
package com.bytedance.ttnet.g;

import com.bytedance.retrofit2.aa;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.c.ag;
import com.bytedance.retrofit2.c.n;
import com.bytedance.retrofit2.c.o;
import com.bytedance.retrofit2.c.t;
import com.bytedance.retrofit2.mime.h;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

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
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api},
                (proxy, method, args) -> (b_2<String>) () -> execute(baseUrl, method, args));
    }

    private static aa<String> execute(String baseUrl, Method method, Object[] args) throws Exception {
        String url = baseUrl;
        h body = null;
        long timeout = 0;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof ag) {
                    url = (String) args[i];
                } else if (annotation instanceof com.bytedance.retrofit2.c.b_2) {
                    body = (h) args[i];
                } else if (annotation instanceof o) {
                    timeout = ((Number) args[i]).longValue();
                }
            }
        }
        Request.Builder request = new Request.Builder().url(url);
        n headers = method.getAnnotation(n.class);
        if (headers != null) {
            for (String header : headers.a()) {
                int colon = header.indexOf(':');
                request.addHeader(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
            }
        }
        if (method.isAnnotationPresent(t.class)) {
            request.post(RequestBody.create(body == null ? new byte[0] : body.getBytes(),
                    body == null ? null : MediaType.parse(body.mimeType())));
        }
        OkHttpClient client = timeout > 0
                ? sClient.newBuilder().readTimeout(timeout, TimeUnit.MILLISECONDS).build() : sClient;
        try (Response response = client.newCall(request.build()).execute()) {
            return new aa<>(url, response.code(), response.body() == null ? null : response.body().string());
        }
    }
}
