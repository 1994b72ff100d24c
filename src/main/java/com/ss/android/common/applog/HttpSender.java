package com.ss.android.common.applog;

import android.content.Context;

import com.bytedance.common.utility.CommonHttpException;
import com.ss.android.deviceregister.DeviceRegister;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP for the app log: common query parameters and POSTs to the log server.
 */
final class HttpSender {
    static final String REALTIME_PARAM = "rt=1";
    static final String CONFIG_PARAM = "config=1";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private HttpSender() {
    }

    /** Adds the device and install ids and the platform to the URL's query. */
    static String addCommonParams(String url, boolean isApi) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            return url;
        }
        Map<String, String> params = new LinkedHashMap<>();
        DeviceRegister.putCommonParams(params);
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (parsed.queryParameter(e.getKey()) == null) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }

    static String appendParam(String url, String param) {
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + param;
    }

    /** An id is bad when missing, empty, "0" or not a number. */
    static boolean isBadDeviceId(String deviceId) {
        if (deviceId == null || deviceId.isEmpty() || "0".equals(deviceId)) {
            return true;
        }
        for (int i = 0; i < deviceId.length(); i++) {
            if (!Character.isDigit(deviceId.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    static String post(String url, byte[] data, boolean compress, String contentType, boolean addCommonParams,
                       boolean isApi, boolean encrypted) throws Exception {
        return post(url, data, compress, contentType, addCommonParams, null, isApi, encrypted);
    }

    /** POSTs data and returns the body; a status outside 2xx throws CommonHttpException. */
    static String post(String url, byte[] data, boolean compress, String contentType, boolean addCommonParams,
                       Map<String, String> headers, boolean isApi, boolean encrypted) throws Exception {
        Request.Builder request = new Request.Builder().url(addCommonParams ? addCommonParams(url, isApi) : url)
                .post(RequestBody.create(data, MediaType.parse(contentType)));
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                request.header(e.getKey(), e.getValue());
            }
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new CommonHttpException(response.code(), response.message());
            }
            return response.body() == null ? null : response.body().string();
        }
    }

    /**
     * The encrypted transport needs the log service's keys, which this build does not hold; it
     * throws, and the callers fall back to a plain post.
     */
    static String sendEncrypted(String url, byte[] data, Context context, boolean retry, String[] keys, String body,
                                Map<String, String> headers, boolean isApi, boolean realtime) {
        throw new UnsupportedOperationException("log encryption keys are not available");
    }
}
