// Stand-in for the RPC SDK's error: a code, a message and whether it is an HTTP status.
package com.bytedance.rpc;

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;

public class RpcException extends Exception {
    private final int code;
    private final boolean httpError;

    private RpcException(int code, String message, boolean httpError, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.httpError = httpError;
    }

    /** An HTTP failure keeps its status as the code; any other throwable gets code 0. */
    public static Builder from(Throwable throwable) {
        if (throwable instanceof RpcException) {
            RpcException e = (RpcException) throwable;
            return new Builder(e.code, e.getMessage(), e.httpError, e.getCause());
        }
        if (throwable instanceof HttpResponseException) {
            return new Builder(((HttpResponseException) throwable).getStatusCode(), throwable.getMessage(), true,
                    throwable);
        }
        return new Builder(0, String.valueOf(throwable.getMessage()), false, throwable);
    }

    public static Builder fromNew(int code, String message) {
        return new Builder(code, message, false, null);
    }

    public int getCode() {
        return code;
    }

    public boolean isHttpError() {
        return httpError;
    }

    /** The innermost cause, or this exception when it has none. */
    public Throwable getLastCause() {
        Throwable last = this;
        while (last.getCause() != null && last.getCause() != last) {
            last = last.getCause();
        }
        return last;
    }

    public static final class Builder {
        private final int code;
        private final String message;
        private final boolean httpError;
        private final Throwable cause;

        Builder(int code, String message, boolean httpError, Throwable cause) {
            this.code = code;
            this.message = message;
            this.httpError = httpError;
            this.cause = cause;
        }

        public RpcException build() {
            return new RpcException(code, message, httpError, cause);
        }

        public RpcException a() {
            return build();
        }
    }
}
