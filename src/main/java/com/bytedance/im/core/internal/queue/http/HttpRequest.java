/*
 * Holds the parts of one outgoing HTTP request: a url, a path, a media type, a raw byte payload
 * and a proto Request body. Instances come only from the nested Builder, which creates one empty
 * HttpRequest and writes each field into it, while the outer class only exposes getters. Every
 * Builder setter first calls PatchProxy.proxy and returns that result instead when isSupported is
 * set, so a registered redirect can replace the setter's own work.
 */
package com.bytedance.im.core.internal.queue.http;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.proto.Request;

public final class HttpRequest {

    private String url;

    private String path;

    private String mediaType;

    private byte[] data;

    private Request body;

    /**
     * Private so the Builder is the only way to create an instance; every field starts as null
     * until its setter runs.
     */
    private HttpRequest() {
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getMediaType() {
        return mediaType;
    }

    /**
     * Returns the very array the Builder received, not a copy, so later changes to that array show
     * through here.
     */
    public byte[] getData() {
        return data;
    }

    public Request getBody() {
        return body;
    }

    public static class Builder {
        private HttpRequest request;

        public Builder() {
            this.request = new HttpRequest();
        }

        public Builder url(String url) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 38950);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            request.url = url;
            return this;
        }

        /**
         * Reads back the url set so far on the request being built, which is null until url() has
         * been called.
         */
        public String getUrl() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38952);
            if (result.isSupported) {
                return (String) result.result;
            }
            return request.url;
        }

        public Builder path(String path) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 38953);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            request.path = path;
            return this;
        }

        public Builder mediaType(String mediaType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{mediaType}, this, changeQuickRedirect, false, 38949);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            request.mediaType = mediaType;
            return this;
        }

        public Builder data(byte[] data) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 38951);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            request.data = data;
            return this;
        }

        public Builder body(Request body) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 38954);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            request.body = body;
            return this;
        }

        /**
         * Hands out the same instance the Builder has been filling, so setter calls made after
         * build() still change the returned request.
         */
        public HttpRequest build() {
            return request;
        }

        /**
         * Patch 区域
         */
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
