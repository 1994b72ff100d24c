package com.bytedance.sdk.account.api.call;

/** A platform authorisation failure as a login response: its default code, code and message. */
public class DecodeArea extends UserApiResponse {
    public int defaultCode;
    public int code;
    public String message;

    public DecodeArea(boolean success, int api) {
        super(success, api);
    }
}
