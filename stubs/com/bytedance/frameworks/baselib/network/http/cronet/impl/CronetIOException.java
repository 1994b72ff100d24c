// Stand-in for the TTNet SDK's CronetIOException (the SDK is not in this build).
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

import java.io.IOException;

/** A failed request, with its status and the request's facts. */
public class CronetIOException extends IOException {
    private final int statusCode;
    private final RequestInfo requestInfo = new RequestInfo();

    public CronetIOException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    /** The request's facts: D, its headers as JSON. */
    public static class RequestInfo {
        public String D;
    }
}
