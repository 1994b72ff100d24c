/*
 * Carries the result of one HTTP exchange: a status code, a message, raw bytes and a decoded proto
 * Response body. A nested Builder fills a single private instance field by field, each setter
 * deferring to PatchProxy.proxy when it reports isSupported, and build() hands that instance out.
 */
package com.bytedance.im.core.internal.queue.http;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.proto.Response;

public final class HttpResponse {

    private int code;

    private String msg;

    private byte[] data;

    private Response body;

    private HttpResponse() {
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public byte[] getData() {
        return data;
    }

    public Response getBody() {
        return body;
    }

    /**
     * 判断是否成功 (2xx)
     */
    public boolean isSuccessful() {
        // Half-open range 200 to 299: 204 gives true, while 300 and 304 give false, and a response
        // built without code() keeps the default 0 and so is not successful.
        return code >= 200 && code < 300;
    }

    public static class Builder {
        private HttpResponse response;

        public Builder() {
            this.response = new HttpResponse();
        }

        public Builder code(int code) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{code}, this, changeQuickRedirect, false, 38957);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            response.code = code;
            return this;
        }

        public Builder msg(String msg) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 38955);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            response.msg = msg;
            return this;
        }

        /**
         * The array is stored by reference, and getData() returns that same array.
         */
        public Builder data(byte[] data) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 38956);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            response.data = data;
            return this;
        }

        public Builder body(Response body) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 38958);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            response.body = body;
            return this;
        }

        /**
         * No copy is made, so later setter calls on this Builder alter the response already
         * returned.
         */
        public HttpResponse build() {
            return response;
        }

        /**
         * Patch 区域
         */
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
