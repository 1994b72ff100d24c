/*
 * Declares the network calls the SDK needs: GET, form POST, JSON POST and multipart file POST.
 * Each returns a String and may throw. Two further methods turn a thrown failure into an int code.
 */
package com.ss.android.cert.manager.adapter;

import android.util.Pair;

import java.util.Map;

/**
 * The network adapter through which the SDK talks to the identity server.
 */
public interface HttpClient {
    String executeGet(String url, Map<String, String> headers, Map<String, String> params,
                      Map<String, Object> timeout) throws Exception;

    String executePost(String url, Map<String, String> headers, Map<String, String> params,
                       Map<String, Object> timeout) throws Exception;

    String executePost(String url, Map<String, String> headers, String jsonStr,
                       Map<String, Object> timeout) throws Exception;

    String executePostFile(String url, Map<String, String> headers, Map<String, String> params,
                           Map<String, Pair<String, byte[]>> files) throws Exception;

    int getExceptionStatusCode(Throwable e);

    int checkResponseException(Throwable e);
}
