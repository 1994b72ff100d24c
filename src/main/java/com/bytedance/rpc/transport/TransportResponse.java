/*
 * Response values are gathered in Builder and fixed at build. newBuilder sets the status, the
 * chained setters set message, headers and body, and build hands the builder to the private
 * constructor. Any value never set stays null.
 */
package com.bytedance.rpc.transport;

import java.util.Map;

/** What the transport received: status, headers and the body still to be read. */
public class TransportResponse {
    private final int status;
    private final String statusMessage;
    private final Map<String, String> headers;
    private final ResponseBody body;

    private TransportResponse(Builder builder) {
        status = builder.status;
        statusMessage = builder.statusMessage;
        headers = builder.headers;
        body = builder.body;
    }

    public static Builder newBuilder(int status) {
        return new Builder(status);
    }

    public int getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** Null when the response had no body. */
    public ResponseBody getBody() {
        return body;
    }

    public static final class Builder {
        private final int status;
        private String statusMessage;
        private Map<String, String> headers;
        private ResponseBody body;

        /**
         * Status is required up front, so no response lacks one.
         */
        private Builder(int status) {
            this.status = status;
        }

        public Builder setStatusMessage(String statusMessage) {
            this.statusMessage = statusMessage;
            return this;
        }

        /**
         * Keeps the caller's map itself, so later changes to it show through getHeaders.
         */
        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setBody(ResponseBody body) {
            this.body = body;
            return this;
        }

        /**
         * Can be called again: each call makes a new response from the current values, sharing the
         * same headers map and body.
         */
        public TransportResponse build() {
            return new TransportResponse(this);
        }
    }
}
