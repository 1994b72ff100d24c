// Stand-in for the account SDK's request layer: posts forms to the pass host through the app's network stack and answers on the main thread.
package com.bytedance.sdk.account.e;

import android.os.Handler;
import android.os.Looper;
import com.bytedance.sdk.account.a.a.b_2;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONObject;

public final class AccountNet {
    /** What to do with a filled response, on the main thread. */
    public interface Done<R extends b_2> {
        void done(R response, JSONObject data);
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /** The pass host's form endpoint, served by the app's network stack (its interceptors see every request). */
    interface PassService {
        @com.bytedance.retrofit2.c.t
        @com.bytedance.retrofit2.c.g
        com.bytedance.retrofit2.b_2<String> post(@com.bytedance.retrofit2.c.ag String path,
                                                 @com.bytedance.retrofit2.c.f_2 Map<String, String> form);
    }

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
                Map<String, String> fields = new LinkedHashMap<>();
                if (form != null) {
                    for (Map.Entry<String, ?> entry : form.entrySet()) {
                        if (entry.getValue() != null) {
                            fields.put(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                }
                String text = com.bytedance.ttnet.g.d_2.a(base, PassService.class).post(path, fields).a().e();
                JSONObject json = new JSONObject(text);
                response.fill(json);
                JSONObject d = json.optJSONObject("data");
                if (d != null) {
                    data = d;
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
