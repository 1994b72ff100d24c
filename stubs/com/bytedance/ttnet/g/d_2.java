// Stand-in for the TTNet SDK's RetrofitUtils, under the caller's obfuscated name: requests go through OkHttp.
package com.bytedance.ttnet.g;

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.aa;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.c.ag;
import com.bytedance.retrofit2.c.j;
import com.bytedance.retrofit2.c.l;
import com.bytedance.retrofit2.c.n;
import com.bytedance.retrofit2.c.o;
import com.bytedance.retrofit2.c.p;
import com.bytedance.retrofit2.c.q;
import com.bytedance.retrofit2.c.t;
import com.bytedance.retrofit2.c.w;
import com.bytedance.retrofit2.e_2;
import com.bytedance.retrofit2.f_2;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.h;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Implements TTNet API interfaces: each method builds its request from its annotations (method,
 * URL, headers, query, body or multipart parts, timeout) and answers with the body as text (for a
 * String call) or bytes. A status outside 2xx fails the call with HttpResponseException.
 */
public class d_2 {
    private static final OkHttpClient sClient = new OkHttpClient();

    @SuppressWarnings("unchecked")
    public static <T> T a(final String baseUrl, Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api},
                (proxy, method, args) -> new b_2<Object>() {
                    @Override
                    public aa<Object> a() throws Exception {
                        return execute(baseUrl, method, args);
                    }

                    @Override
                    public void a(final e_2<Object> callback) {
                        final b_2<Object> call = this;
                        new Thread(() -> {
                            aa<Object> response;
                            try {
                                response = execute(baseUrl, method, args);
                            } catch (Throwable throwable) {
                                callback.onFailure(call, throwable);
                                return;
                            }
                            callback.onResponse(call, response);
                        }, "TTNet").start();
                    }
                });
    }

    /** A client for baseUrl; interceptors and converters change nothing here. */
    public static f_2 a(String baseUrl, List<com.bytedance.retrofit2.d.a_2> interceptors, f_2.a_2 converter) {
        return new f_2(baseUrl);
    }

    @SuppressWarnings("unchecked")
    private static aa<Object> execute(String baseUrl, Method method, Object[] args) throws Exception {
        String url = baseUrl;
        String httpMethod = method.isAnnotationPresent(t.class) || method.isAnnotationPresent(q.class) ? "POST" : "GET";
        h body = null;
        long timeout = 0;
        List<com.bytedance.retrofit2.b.b_2> headers = new ArrayList<>();
        Map<String, String> query = null;
        Map<String, h> parts = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof ag) {
                    url = (String) args[i];
                } else if (annotation instanceof com.bytedance.retrofit2.c.b_2) {
                    body = (h) args[i];
                } else if (annotation instanceof o) {
                    timeout = ((Number) args[i]).longValue();
                } else if (annotation instanceof p && args[i] != null) {
                    httpMethod = ((String) args[i]).toUpperCase();
                } else if (annotation instanceof l && args[i] != null) {
                    headers.addAll((List<com.bytedance.retrofit2.b.b_2>) args[i]);
                } else if (annotation instanceof com.bytedance.retrofit2.c.aa) {
                    query = (Map<String, String>) args[i];
                } else if (annotation instanceof w) {
                    parts = (Map<String, h>) args[i];
                }
            }
        }
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        if (query != null) {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                httpUrl.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(httpUrl.build());
        n fixed = method.getAnnotation(n.class);
        if (fixed != null) {
            for (String header : fixed.a()) {
                int colon = header.indexOf(':');
                request.addHeader(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
            }
        }
        for (com.bytedance.retrofit2.b.b_2 header : headers) {
            request.addHeader(header.a(), header.b());
        }
        RequestBody requestBody = null;
        if (parts != null) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, h> part : parts.entrySet()) {
                multipart.addFormDataPart(part.getKey(), part.getValue().fileName(), toBody(part.getValue()));
            }
            requestBody = multipart.build();
        } else if (body != null) {
            requestBody = toBody(body);
        } else if (!"GET".equals(httpMethod) && !"HEAD".equals(httpMethod)) {
            requestBody = RequestBody.create(new byte[0], null);
        }
        request.method(httpMethod, requestBody);
        if (method.isAnnotationPresent(j.class) && !method.getAnnotation(j.class).a().startsWith("{")) {
            request.method(method.getAnnotation(j.class).a(), requestBody);
        }
        OkHttpClient client = timeout > 0
                ? sClient.newBuilder().readTimeout(timeout, TimeUnit.MILLISECONDS).build() : sClient;
        try (Response response = client.newCall(request.build()).execute()) {
            List<com.bytedance.retrofit2.b.b_2> responseHeaders = new ArrayList<>();
            for (String name : response.headers().names()) {
                responseHeaders.add(new com.bytedance.retrofit2.b.b_2(name, response.header(name)));
            }
            byte[] bytes = response.body() == null ? new byte[0] : response.body().bytes();
            if (!response.isSuccessful()) {
                throw new HttpResponseException(response.code(), response.message());
            }
            Object answer = returnsText(method) ? new String(bytes, "UTF-8")
                    : new TypedByteArray(response.header("Content-Type"), bytes);
            return new aa<>(url, response.code(), responseHeaders, answer);
        }
    }

    private static RequestBody toBody(h body) {
        return RequestBody.create(body.getBytes(), body.mimeType() == null ? null : MediaType.parse(body.mimeType()));
    }

    private static boolean returnsText(Method method) {
        Type type = method.getGenericReturnType();
        return type instanceof ParameterizedType
                && ((ParameterizedType) type).getActualTypeArguments()[0] == String.class;
    }
}
