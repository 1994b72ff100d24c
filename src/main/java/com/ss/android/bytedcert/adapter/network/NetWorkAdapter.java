/*
 * Implements the certification HttpClient by delegating each request to the matching
 * CertHttpClient method, after converting the caller's timeout map into a d_2 config. It also maps
 * throwables to an HTTP status code and to a numeric result code.
 */
package com.ss.android.bytedcert.adapter.network;

import android.util.Pair;

import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.frameworks.baselib.network.http.exception.NetworkNotAvailabeException;
import com.bytedance.ttnet.c.d_2;
import com.ss.android.cert.manager.adapter.HttpClient;

import java.util.Map;

public class NetWorkAdapter implements HttpClient {
    @Override
    public String executeGet(String url, Map<String, String> headers, Map<String, String> params,
            Map<String, Object> timeout) throws Exception {

        // Each call builds its own timeout config, and a null timeout map is accepted.
        return CertHttpClient.doGet2(url, headers, params, buildTimeoutConfig(timeout));
    }

    @Override
    public String executePost(String url, Map<String, String> headers, Map<String, String> params,
            Map<String, Object> timeout) throws Exception {
        return CertHttpClient.doPost2(url, headers, params, buildTimeoutConfig(timeout));
    }

    @Override
    public String executePost(String url, Map<String, String> headers, String jsonStr,
            Map<String, Object> timeout) throws Exception {
        return CertHttpClient.postBody2(url, headers, jsonStr, buildTimeoutConfig(timeout));
    }

    @Override
    public String executePostFile(String url, Map<String, String> headers, Map<String, String> params,
            Map<String, Pair<String, byte[]>> files) throws Exception {
        // File uploads take no timeout map at all and pass -1 as the first argument.
        return CertHttpClient.postMultiPart2(-1, url, headers, params, files);
    }

    @Override
    public int getExceptionStatusCode(Throwable e) {
        // Stays 0 for any throwable that is neither HttpResponseException nor CronetIOException,
        // including null, because instanceof is false for null.
        int statusCode = 0;
        if (e instanceof HttpResponseException) {
            statusCode = ((HttpResponseException) e).getStatusCode();
        } else if (e instanceof CronetIOException) {
            statusCode = ((CronetIOException) e).getStatusCode();
        }
        return statusCode;
    }

    @Override
    public int checkResponseException(Throwable e) {
        if (e instanceof HttpResponseException) {
            return 105;
        }
        if (e instanceof NetworkNotAvailabeException) {
            return -106;
        }
        // Every other throwable, including null, gives 0.
        return 0;
    }

    /**
     * Builds a fresh d_2 and copies only the keys that are present into fields c, d and e, so a
     * missing key or a null map leaves those fields at the d_2 defaults. Values must be Long
     * objects: an Integer stored under one of these keys makes the cast throw ClassCastException.
     */
    private d_2 buildTimeoutConfig(Map<String, Object> timeout) {
        d_2 timeoutConfig = new d_2();
        if (timeout != null) {
            if (timeout.containsKey("timeout_connect")) {
                timeoutConfig.c = (Long) timeout.get("timeout_connect");
            }
            if (timeout.containsKey("timeout_read")) {
                timeoutConfig.d = (Long) timeout.get("timeout_read");
            }
            if (timeout.containsKey("timeout_write")) {
                timeoutConfig.e = (Long) timeout.get("timeout_write");
            }
        }
        return timeoutConfig;
    }
}
