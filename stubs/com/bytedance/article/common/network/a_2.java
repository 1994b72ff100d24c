// Stand-in for the network stack's client for the utility SDK, under the caller's obfuscated name: posts over OkHttp.
package com.bytedance.article.common.network;

import com.bytedance.common.utility.h;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class a_2 extends h.Client {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public String a(String url, byte[] body, Map<String, String> headers, h.a_2 options) throws IOException {
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(body, MediaType.parse("application/json; charset=utf-8")));
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
