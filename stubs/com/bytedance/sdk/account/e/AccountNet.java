// Stand-in for the account SDK's request layer: posts forms to the pass host with OkHttp and answers on the main thread.
package com.bytedance.sdk.account.e;

import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import com.bytedance.sdk.account.a.a.b_2;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;

public final class AccountNet {
    /** What to do with a filled response, on the main thread. */
    public interface Done<R extends b_2> {
        void done(R response, JSONObject data);
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /** Session cookies go to the WebView cookie store, where the SDK's callers read them. */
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

    private AccountNet() {
    }

    /** The pass host's base URL, from the dependency the app handed to com.ss.android.account.f_2. */
    public static String baseUrl() {
        com.ss.android.a_2 dependency = com.ss.android.account.f_2.a();
        String host = dependency == null ? null : dependency.a();
        if (host == null || host.isEmpty()) {
            return null;
        }
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host.startsWith("http://") || host.startsWith("https://") ? host : "https://" + host;
    }

    /** Posts the form (null values left out) and fills the response from the server's JSON. */
    public static <R extends b_2> void post(String path, Map<String, ?> form, R response, Done<R> done) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            JSONObject data = new JSONObject();
            try {
                String base = baseUrl();
                if (base == null) {
                    throw new IllegalStateException("no pass host configured");
                }
                FormBody.Builder body = new FormBody.Builder();
                if (form != null) {
                    for (Map.Entry<String, ?> entry : form.entrySet()) {
                        if (entry.getValue() != null) {
                            body.add(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                }
                Request request = new Request.Builder().url(base + path).post(body.build()).build();
                try (Response http = CLIENT.newCall(request).execute()) {
                    String text = http.body() == null ? "" : http.body().string();
                    JSONObject json = new JSONObject(text);
                    response.fill(json);
                    JSONObject d = json.optJSONObject("data");
                    if (d != null) {
                        data = d;
                    }
                }
            } catch (Exception e) {
                response.c = response.success = false;
                response.e = response.f = response.errorCode = -1;
                response.g = response.h = response.errorMsg = String.valueOf(e.getMessage());
            }
            final JSONObject answer = data;
            main.post(() -> done.done(response, answer));
        });
    }

    /** Answers a request callback: a_ on success, a(response, code) on failure. */
    public static <R extends b_2> Done<R> to(final com.bytedance.sdk.account.d_2 callback) {
        return (response, data) -> {
            if (response.c) {
                callback.a_(response);
            } else {
                callback.a(response, response.e);
            }
        };
    }
}
