// Stand-in for the TTWebView SDK's HTTP client, handing on to OkHttp; a 2xx answer is a success.
package com.bytedance.lynx.webview.util;

import com.bytedance.lynx.webview.util.http.HttpRequest2;
import com.bytedance.lynx.webview.util.http.HttpResponse2;
import com.bytedance.lynx.webview.util.http.HttpTask;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    private static final com.bytedance.lynx.webview.util.http.SdkConfig SDK_CONFIG = new com.bytedance.lynx.webview.util.http.SdkConfig();
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public static com.bytedance.lynx.webview.util.http.SdkConfig getSdkConfig() {
        return SDK_CONFIG;
    }

    public void execute(HttpRequest2 request, HttpTask task) {
        execute(request, task, true);
    }

    /** Runs the request on a worker thread when async, else on the caller's. */
    public void execute(HttpRequest2 request, HttpTask task, boolean async) {
        Runnable run = () -> perform(request, task);
        if (async) {
            executor.execute(run);
        } else {
            run.run();
        }
    }

    private void perform(HttpRequest2 request, HttpTask task) {
        HttpResponse2 result = new HttpResponse2();
        boolean success = false;
        Request.Builder builder = new Request.Builder().url(request.url);
        if (request.headers != null) {
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        RequestBody body = "GET".equalsIgnoreCase(request.method) ? null
            : RequestBody.create(request.body == null ? "" : request.body, MediaType.parse("application/json"));
        builder.method(request.method.toUpperCase(), body);
        OkHttpClient timed = client.newBuilder().callTimeout(request.timeout, TimeUnit.MILLISECONDS).build();
        try (Response response = timed.newCall(builder.build()).execute()) {
            result.statusCode = String.valueOf(response.code());
            result.headers = response.headers().toMultimap();
            result.body = response.body() == null ? new byte[0] : response.body().bytes();
            success = response.isSuccessful();
        } catch (Exception e) {
            result.errorCode = "-1";
            result.errorMsg = String.valueOf(e);
        }
        if (task != null) {
            task.deliver(result, success);
        }
    }
}
