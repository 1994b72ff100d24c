/*
 * Carries the result of one low-level rpc call. A mutable Builder collects status, timing, error,
 * url, length, payload and headers through chained setters, and build() copies every collected
 * value into a new RpcResponse through the private constructor. Each builder method first asks
 * PatchProxy.proxy; when the result reports isSupported, that result is returned and the method's
 * own body is skipped. setData is the one setter with logic: it routes a Throwable into the
 * exception field instead of the payload. Of the response's values, only the headers are exposed
 * here.
 */
package com.bytedance.rpc.transport;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.rpc.RpcException;

import java.util.Map;

/**
 * Low-level rpc response.
 */
public class RpcResponse {

    /**
     * Package-private fields filled by the constructor with the builder's values as they stood
     * when build() ran.
     */
    int statusCode;
    long startTime;
    long endTime;
    long sendTime;
    long receiveTime;
    int errorCode;
    String statusMessage;
    String url;
    long contentLength;
    Object data;
    RpcException exception;
    Map<String, String> headers;

    /**
     * Copies each builder field one to one; object values such as data, exception and headers are
     * shared by reference, so a headers map changed after build() is seen by this response too.
     */
    private RpcResponse(Builder builder) {
        statusCode = builder.statusCode;
        startTime = builder.startTime;
        endTime = builder.endTime;
        sendTime = builder.sendTime;
        receiveTime = builder.receiveTime;
        errorCode = builder.errorCode;
        statusMessage = builder.statusMessage;
        url = builder.url;
        contentLength = builder.contentLength;
        data = builder.data;
        exception = builder.exception;
        headers = builder.headers;
    }

    /**
     * Returns the map given to Builder.setHeaders, or null when that setter was never called.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Fields start at Java defaults (0, 0L, null), so anything not set appears that way in the
     * built response; one builder can call build() more than once, each time producing a new
     * response from its current values.
     */
    public static class Builder {

        /**
         * Static handle handed to every PatchProxy.proxy call in the builder.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        int statusCode;
        long startTime;
        long endTime;
        long sendTime;
        long receiveTime;
        int errorCode;
        String statusMessage;
        String url;
        long contentLength;
        Object data;
        RpcException exception;
        Map<String, String> headers;


        public Builder setStatusCode(final int statusCode) {
            // Boxes the argument and asks PatchProxy for a replacement result first; on
            // isSupported that result is cast and returned and the field is left untouched. The
            // same guard opens every setter below.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(statusCode)}, this,
                    changeQuickRedirect, false, 49304);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            this.statusCode = statusCode;
            return self();
        }

        public Builder setStartTime(final long startTime) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(startTime)}, this,
                    changeQuickRedirect, false, 49298);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            this.startTime = startTime;
            return self();
        }

        public Builder setEndTime(final long endTime) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(endTime)}, this,
                    changeQuickRedirect, false, 49305);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            this.endTime = endTime;
            return self();
        }

        public Builder setSendTime(final long sendTime) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(sendTime)}, this,
                    changeQuickRedirect, false, 49308);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            this.sendTime = sendTime;
            return self();
        }

        public Builder setReceiveTime(final long receiveTime) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(receiveTime)}, this,
                    changeQuickRedirect, false, 49300);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            this.receiveTime = receiveTime;
            return self();
        }

        public Builder setErrorCode(final int errorCode) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this,
                    changeQuickRedirect, false, 49306);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            this.errorCode = errorCode;
            return self();
        }

        public Builder setStatusMessage(final String statusMessage) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{statusMessage}, this,
                    changeQuickRedirect, false, 49297);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            this.statusMessage = statusMessage;
            return self();
        }

        public Builder setUrl(final String url) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this,
                    changeQuickRedirect, false, 49299);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            this.url = url;
            return self();
        }

        public Builder setContentLength(final long contentLength) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(contentLength)}, this,
                    changeQuickRedirect, false, 49307);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            this.contentLength = contentLength;
            return self();
        }

        public Builder setData(final Object data) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this,
                    changeQuickRedirect, false, 49302);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            // A Throwable goes to exception and never to data, so data keeps its earlier value;
            // any other object, null included, replaces data.
            if (data instanceof Throwable) {
                if (data instanceof RpcException) {
                    this.exception = (RpcException) data;
                    // For an HTTP error the exception's code and message overwrite errorCode and
                    // statusMessage, so whichever of setData and setErrorCode or setStatusMessage
                    // runs last wins; for example, setErrorCode(7) followed by setData with an
                    // HTTP-error RpcException of code 500 leaves errorCode at 500.
                    if (exception.isHttpError()) {
                        this.errorCode = this.exception.getCode();
                        this.statusMessage = this.exception.getMessage();
                    }
                } else {
                    // Other throwables are wrapped through RpcException.from(...).build(), and
                    // errorCode and statusMessage stay as they were.
                    this.exception = RpcException.from((Throwable) data).build();
                }
            } else {
                this.data = data;
            }
            return self();
        }

        public Builder setHeaders(final Map<String, String> headers) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{headers}, this,
                    changeQuickRedirect, false, 49301);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            this.headers = headers;
            return self();
        }

        /**
         * Hands this builder to the private constructor, which reads its fields directly.
         */
        public RpcResponse build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this,
                    changeQuickRedirect, false, 49303);
            if (result.isSupported) {
                return (RpcResponse) result.result;
            }
            return new RpcResponse(this);
        }

        /**
         * Returns this builder so the setters can be chained.
         */
        private Builder self() {
            return this;
        }
    }
}
