package com.bytedance.sdk.account.api.call;

/**
 * The outcome of an account server request: success, the error code and message, the API it
 * came from, the detail error, and the captcha image the server asks for.
 */
public class BaseApiResponse {
    public boolean success;
    public int error;
    public String errorMsg;
    public int api;
    public int mDetailErrorCode;
    public String mDetailErrorMsg;
    /** the captcha image (Base64) the server answered with */
    public String captcha;

    public BaseApiResponse() {
    }

    public BaseApiResponse(boolean success, int api) {
        this.success = success;
        this.api = api;
    }

    /** True when the server asks for a picture captcha. */
    public boolean needPicCaptcha() {
        return captcha != null && !captcha.isEmpty();
    }
}
