// Stand-in for the utility SDK's NetworkClient: the app's HTTP client; by default a POST through OkHttp.
package com.bytedance.common.utility;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkClient {
    private static volatile NetworkClient sDefault = new NetworkClient();
    private final OkHttpClient client = new OkHttpClient();

    public static NetworkClient getDefault() {
        return sDefault;
    }

    public static void setDefault(NetworkClient client) {
        sDefault = client;
    }

    /** Posts data to url and answers the body; null when the server does not answer 2xx. */
    public String post(String url, byte[] data, boolean gzip, String contentType, boolean addCommonParams)
            throws Exception {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(data, MediaType.parse(contentType))).build();
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        }
    }
}
