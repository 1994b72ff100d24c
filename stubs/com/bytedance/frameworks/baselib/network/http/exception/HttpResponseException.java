// Stand-in for the TTNet SDK's HttpResponseException (the SDK is not in this build).
package com.bytedance.frameworks.baselib.network.http.exception;

import java.io.IOException;

/** A response whose status is not 2xx. */
public class HttpResponseException extends IOException {
    private final int statusCode;

    public HttpResponseException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
