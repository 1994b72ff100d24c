package com.android.ttcjpaysdk.ttcjpayapi;

/** Outcome of setting the pay password after real-name authorisation. */
public interface TTCJPayRealNamePasswordCallback {
    enum PasswordResult {
        SET_PASSWORD_SUCCESS, SET_PASSWORD_CANCEL
    }

    void onSetPasswordResult(PasswordResult result);
}
