// Stand-in for the Douyin open SDK's network answer.
package com.bytedance.sdk.open.aweme.core.net;

public final class OpenHostResponse {
    public final int code;
    public final String message;
    public final String url;
    public final OpenNetHeaders headers;
    public final Body body;
    public final Exception error;

    public OpenHostResponse(int code, String message, String url, OpenNetHeaders headers, Body body, Exception error) {
        this.code = code;
        this.message = message;
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.error = error;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public static final class Body {
        private final String text;

        public Body(String text) {
            this.text = text;
        }

        public String stringBody() {
            return text;
        }
    }
}
