// Stand-in for the app network stack's service factory (the network stack is not in this build): it serves
// the annotated service interfaces over OkHttp, through the built Retrofit's interceptors and the woven hooks.
package com.bytedance.ttnet.g;

import android.webkit.CookieManager;

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.helios.statichook.api.StaticHookDispatcher;
import com.bytedance.retrofit2.aa;
import com.bytedance.retrofit2.b.c_2;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.e_2;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.h;
import com.bytedance.retrofit2.u;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public final class d_2 {
    /** As in the network stack, cookies are kept in the WebView cookie store, which the app's code reads. */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().cookieJar(new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            for (Cookie cookie : cookies) {
                CookieManager.getInstance().setCookie(url.toString(), cookie.toString());
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> list = new ArrayList<>();
            String header = CookieManager.getInstance().getCookie(url.toString());
            if (header != null) {
                for (String part : header.split(";")) {
                    Cookie cookie = Cookie.parse(url, part.trim());
                    if (cookie != null) {
                        list.add(cookie);
                    }
                }
            }
            return list;
        }
    }).build();
    /** Interceptors that every service created afterwards passes its calls through. */
    private static final List<com.bytedance.retrofit2.d.a_2> GLOBAL = new java.util.concurrent.CopyOnWriteArrayList<>();

    private d_2() {
    }

    /** Creates the service for baseUrl; a URL parameter that is absolute replaces the base. */
    @SuppressWarnings("unchecked")
    public static <S> S a(String baseUrl, Class<S> service) {
        return a(a(baseUrl, new ArrayList<>(), null, null, null), service);
    }

    /** A retrofit for baseUrl: its interceptors, then the global ones; converter, call adapter and client are the stack's. */
    public static u a(String baseUrl, List<com.bytedance.retrofit2.d.a_2> interceptors, com.bytedance.retrofit2.f_2.a_2 converter,
                      Object callAdapter, Object client) {
        u.a_2 builder = new u.a_2().a(baseUrl);
        for (com.bytedance.retrofit2.d.a_2 interceptor : interceptors) {
            builder.a(interceptor);
        }
        for (com.bytedance.retrofit2.d.a_2 interceptor : GLOBAL) {
            builder.a(interceptor);
        }
        return builder.b();
    }

    /** The service of a built retrofit. */
    @SuppressWarnings("unchecked")
    public static <S> S a(u retrofit, Class<S> service) {
        String baseUrl = retrofit.a();
        return (S) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(d_2.class, args);
                    }
                    return new SsCall<>(baseUrl, method, args == null ? new Object[0] : args, retrofit.b());
                });
    }

    /** The value of the first header with this name (any case), or null. */
    public static String a(List<com.bytedance.retrofit2.b.b_2> headers, String name) {
        if (headers != null) {
            for (com.bytedance.retrofit2.b.b_2 header : headers) {
                if (header.a().equalsIgnoreCase(name)) {
                    return header.b();
                }
            }
        }
        return null;
    }

    /** Adds an interceptor for all services created from now on. */
    public static void a(com.bytedance.retrofit2.d.a_2 interceptor) {
        GLOBAL.add(interceptor);
    }

    /** A retrofit for baseUrl; the interceptors and converter are not used by this stand-in. */
    public static com.bytedance.retrofit2.f_2 a(String baseUrl, List<com.bytedance.retrofit2.d.a_2> interceptors,
                                                com.bytedance.retrofit2.f_2.a_2 converter) {
        return new com.bytedance.retrofit2.f_2(baseUrl);
    }

    private static Request buildRequest(String baseUrl, Method method, Object[] args) throws IOException {
        String httpMethod = method.isAnnotationPresent(com.bytedance.retrofit2.c.t.class) ? "POST" : "GET";
        String url = null;
        Request.Builder builder = new Request.Builder();
        List<String[]> query = new ArrayList<>();
        FormBody.Builder form = method.isAnnotationPresent(com.bytedance.retrofit2.c.g.class) ? new FormBody.Builder() : null;
        MultipartBody.Builder multipart = method.isAnnotationPresent(com.bytedance.retrofit2.c.q.class)
                ? new MultipartBody.Builder().setType(MultipartBody.FORM) : null;
        RequestBody body = null;
        com.bytedance.retrofit2.c.n fixed = method.getAnnotation(com.bytedance.retrofit2.c.n.class);
        if (fixed != null) {
            for (String header : fixed.a()) {
                int colon = header.indexOf(':');
                builder.addHeader(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
            }
        }
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof com.bytedance.retrofit2.c.ag) {
                    url = (String) arg;
                } else if (annotation instanceof com.bytedance.retrofit2.c.p) {
                    httpMethod = ((String) arg).toUpperCase();
                } else if (annotation instanceof com.bytedance.retrofit2.c.aa && arg != null) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                        query.add(new String[]{String.valueOf(entry.getKey()), String.valueOf(entry.getValue())});
                    }
                } else if (annotation instanceof com.bytedance.retrofit2.c.l && arg != null) {
                    for (Object header : (List<?>) arg) {
                        com.bytedance.retrofit2.b.b_2 h = (com.bytedance.retrofit2.b.b_2) header;
                        if (h != null && h.a() != null && h.b() != null) {
                            builder.addHeader(h.a(), h.b());
                        }
                    }
                } else if (annotation instanceof com.bytedance.retrofit2.c.m && arg != null) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                        builder.addHeader(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                } else if (annotation instanceof com.bytedance.retrofit2.c.f_2 && arg != null) {
                    if (form == null) {
                        form = new FormBody.Builder();
                    }
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                        form.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                } else if (annotation instanceof com.bytedance.retrofit2.c.w && arg != null) {
                    if (multipart == null) {
                        multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    }
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                        h part = (h) entry.getValue();
                        multipart.addFormDataPart(String.valueOf(entry.getKey()), part.fileName(), toBody(part));
                    }
                } else if (annotation instanceof com.bytedance.retrofit2.c.b_2 && arg != null) {
                    body = toBody((h) arg);
                }
            }
        }
        HttpUrl base = baseUrl == null ? null : HttpUrl.parse(baseUrl);
        HttpUrl target = url != null && url.startsWith("http") ? HttpUrl.parse(url)
                : base == null ? null : url == null ? base : base.resolve(url);
        if (target == null) {
            throw new IOException("bad url " + url);
        }
        HttpUrl.Builder urlBuilder = target.newBuilder();
        for (String[] pair : query) {
            urlBuilder.addQueryParameter(pair[0], pair[1]);
        }
        if (form != null) {
            body = form.build();
        } else if (multipart != null) {
            body = multipart.build();
        }
        if ("GET".equals(httpMethod) || "HEAD".equals(httpMethod)) {
            body = null;
        } else if (body == null) {
            body = RequestBody.create(new byte[0], null);
        }
        return builder.url(urlBuilder.build()).method(httpMethod, body).build();
    }

    private static RequestBody toBody(h output) throws IOException {
        Buffer buffer = new Buffer();
        output.writeTo(buffer.outputStream());
        return RequestBody.create(buffer.readByteArray(), output.mimeType() == null ? null : MediaType.parse(output.mimeType()));
    }

    private static com.bytedance.ttnet.c.d_2 timeouts(Method method, Object[] args) {
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof com.bytedance.ttnet.c.d_2) {
                    return (com.bytedance.ttnet.c.d_2) arg;
                }
            }
        }
        return null;
    }

    private static Type bodyType(Method method) {
        Type type = method.getGenericReturnType();
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : String.class;
    }

    private static final class SsCall<T> implements b_2<T> {
        private final String baseUrl;
        private final Method method;
        private final Object[] args;
        private final com.bytedance.ttnet.c.d_2 timeouts;
        private final Type bodyType;
        private final List<com.bytedance.retrofit2.d.a_2> interceptors;
        private volatile boolean canceled;
        private volatile okhttp3.Call running;

        SsCall(String baseUrl, Method method, Object[] args, List<com.bytedance.retrofit2.d.a_2> interceptors) {
            this.baseUrl = baseUrl;
            this.method = method;
            this.args = args;
            this.timeouts = timeouts(method, args);
            this.bodyType = bodyType(method);
            this.interceptors = interceptors;
        }

        /** Runs the interceptors in order; after the last one the request goes out. */
        @Override
        @SuppressWarnings("unchecked")
        public aa<T> a() throws Exception {
            Request request = buildRequest(baseUrl, method, args);
            List<Header> headers = new ArrayList<>();
            for (kotlin.Pair<? extends String, ? extends String> header : request.headers()) {
                headers.add(new Header(header.getFirst(), header.getSecond()));
            }
            TypedByteArray body = null;
            if (request.body() != null) {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                MediaType type = request.body().contentType();
                body = new TypedByteArray(type == null ? null : type.toString(), buffer.readByteArray());
            }
            c_2 first = new c_2(request.method(), request.url().toString(), headers, body);
            return (aa<T>) new Chain(request, 0, first).a(first);
        }

        private final class Chain implements com.bytedance.retrofit2.d.a_2.a_3 {
            private final Request request;
            private final int index;
            private final c_2 current;

            Chain(Request request, int index, c_2 current) {
                this.request = request;
                this.index = index;
                this.current = current;
            }

            @Override
            public c_2 a() {
                return current;
            }

            @Override
            public aa<?> a(c_2 next) throws Exception {
                if (index < interceptors.size()) {
                    return interceptors.get(index).intercept(new Chain(request, index + 1, next));
                }
                Headers.Builder headers = new Headers.Builder();
                for (Header header : next.c()) {
                    headers.add(header.a(), header.b());
                }
                return send(request.newBuilder().url(next.b()).headers(headers.build()).build());
            }
        }

        @SuppressWarnings("unchecked")
        private aa<T> send(Request request) throws Exception {
            OkHttpClient client = CLIENT;
            if (timeouts != null) {
                OkHttpClient.Builder builder = CLIENT.newBuilder();
                if (timeouts.c > 0) builder.connectTimeout(timeouts.c, TimeUnit.MILLISECONDS);
                if (timeouts.d > 0) builder.readTimeout(timeouts.d, TimeUnit.MILLISECONDS);
                if (timeouts.e > 0) builder.writeTimeout(timeouts.e, TimeUnit.MILLISECONDS);
                client = builder.build();
            }
            okhttp3.Call call = client.newCall(request);
            running = call;
            if (canceled) {
                call.cancel();
            }
            try (Response response = call.execute()) {
                // As in the network stack, a status outside 2xx fails the call.
                if (!response.isSuccessful()) {
                    throw new HttpResponseException(response.code(), response.message());
                }
                List<com.bytedance.retrofit2.b.b_2> headers = new ArrayList<>();
                for (kotlin.Pair<? extends String, ? extends String> header : response.headers()) {
                    headers.add(new com.bytedance.retrofit2.b.b_2(header.getFirst(), header.getSecond()));
                }
                byte[] received = response.body() == null ? new byte[0] : response.body().bytes();
                com.bytedance.retrofit2.b.d_2 raw = new com.bytedance.retrofit2.b.d_2(request.url().toString(),
                        response.code(), response.message(), headers,
                        new TypedByteArray(response.header("Content-Type"), received));
                // Woven call site: the static-hook framework sees the raw response before it is read.
                StaticHookDispatcher.preInvoke(8400101, "com.bytedance.retrofit2.SsHttpCall", "parseResponse", null,
                        new Object[]{raw});
                byte[] bytes = ((TypedByteArray) raw.e()).getBytes();
                Object body;
                if (bodyType == String.class || bodyType == Object.class) {
                    body = new String(bytes, StandardCharsets.UTF_8);
                } else {
                    String contentType = response.header("Content-Type");
                    body = new TypedByteArray(contentType, bytes);
                }
                return new aa<>(request.url().toString(), response.code(), headers, (T) body);
            }
        }

        @Override
        public void e() {
            canceled = true;
            okhttp3.Call call = running;
            if (call != null) {
                call.cancel();
            }
        }

        @Override
        public boolean f() {
            return canceled;
        }

        @Override
        public void a(e_2<T> callback) {
            new Thread(() -> {
                aa<T> response;
                try {
                    response = a();
                } catch (Throwable t) {
                    callback.onFailure(this, t);
                    return;
                }
                callback.onResponse(this, response);
            }, "ss-call").start();
        }
    }
}
