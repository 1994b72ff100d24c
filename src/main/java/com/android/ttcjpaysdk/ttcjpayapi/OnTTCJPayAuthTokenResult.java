package com.android.ttcjpaysdk.ttcjpayapi;

/** The carrier's one-key sign-in token. */
public interface OnTTCJPayAuthTokenResult {
    void onResult(String token, String code, String msg, String extra);
}
