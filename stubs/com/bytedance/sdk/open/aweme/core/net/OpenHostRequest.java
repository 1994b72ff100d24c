// Stand-in for the Douyin open SDK's network request.
package com.bytedance.sdk.open.aweme.core.net;

import com.bytedance.sdk.open.http.FormBody;
import java.util.HashMap;
import java.util.Map;

public final class OpenHostRequest {
    private final String url;
    private final String method;
    private final FormBody body;
    private final Map<String, String> headers;
    private final boolean hostCommonParams;

    private OpenHostRequest(Builder builder) {
        url = builder.url;
        method = builder.method;
        body = builder.body;
        headers = builder.headers;
        hostCommonParams = builder.hostCommonParams;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public FormBody getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isAddHostCommonParams() {
        return hostCommonParams;
    }

    public static final class Builder {
        private String url;
        private String method = "GET";
        private FormBody body;
        private Map<String, String> headers = new HashMap<>();
        private boolean hostCommonParams;

        public Builder(String url) {
            this.url = url;
        }

        public Builder(OpenHostRequest request) {
            url = request.url;
            method = request.method;
            body = request.body;
            headers = request.headers;
            hostCommonParams = request.hostCommonParams;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder post(FormBody body) {
            method = "POST";
            this.body = body;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers == null ? new HashMap<>() : headers;
            return this;
        }

        public Builder addHostCommonParams(boolean add) {
            hostCommonParams = add;
            return this;
        }

        public OpenHostRequest build() {
            return new OpenHostRequest(this);
        }
    }
}
