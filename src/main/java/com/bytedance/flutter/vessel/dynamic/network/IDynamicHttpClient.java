/*
 * Abstracts the POST transport used to fetch config, returning the response text or, as the
 * default client does, null.
 */
package com.bytedance.flutter.vessel.dynamic.network;

public interface IDynamicHttpClient {
    String executePost(int socketTimeout, String uri, byte[] body, String contentType) throws Exception;
}
