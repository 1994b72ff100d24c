/*
 * Holds the settings for one request (URL, JSON params, method, content type, timeout, retries,
 * tag, headers, a ResultCallback and a callback id), assembled through a fluent Builder. builder()
 * returns an empty Builder, each setter stores one value and returns the same Builder for
 * chaining, and build() copies all ten values into a new RequestParams. Any value never set stays
 * null.
 */
package com.valneren.flutter.a;

import java.util.Map;

import org.json.JSONObject;

import com.valneren.flutter.b.ResultCallback;

public class RequestParams {
    public String url;
    public JSONObject params;
    public String method;
    public String contentType;
    public Number timeout;
    public Number retries;
    public String tag;
    /**
     * Raw Map, so key and value types are not checked at compile time.
     */
    public Map headers;
    public ResultCallback callback;
    public String callbackId;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Private, so instances come only from Builder.build(). It copies references, so the params
     * object, headers map and callback are shared with the builder and with every other object
     * built from it.
     */
    private RequestParams(Builder builder) {
        this.url = builder.url;
        this.params = builder.params;
        this.method = builder.method;
        this.contentType = builder.contentType;
        this.timeout = builder.timeout;
        this.retries = builder.retries;
        this.tag = builder.tag;
        this.headers = builder.headers;
        this.callback = builder.callback;
        this.callbackId = builder.callbackId;
    }

    /**
     * A builder can be reused: later setter calls affect only objects built afterwards, since
     * build() copies its values at the moment it is called.
     */
    public static final class Builder {
        private String url;
        private JSONObject params;
        private String method;
        private String contentType;
        private Number timeout;
        private Number retries;
        private String tag;
        private Map headers;
        private ResultCallback callback;
        private String callbackId;

        private Builder() {
        }


        public RequestParams build() {
            return new RequestParams(this);
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder params(JSONObject params) {
            this.params = params;
            return this;
        }

        public Builder headers(Map headers) {
            this.headers = headers;
            return this;
        }

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder timeout(Number timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder retries(Number retries) {
            this.retries = retries;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder callback(ResultCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder callbackId(String callbackId) {
            this.callbackId = callbackId;
            return this;
        }
    }
}
