package com.android.ttcjpaysdk.ttcjpayapi;

/** Outcome of the real-name authorisation page. */
public interface TTCJPayRealNameAuthCallback {
    enum AuthResult {
        AUTH_SUCCESS, AUTH_ERROR, AUTH_CANCEL, LOGOUT_ACCOUNT, AUTHORIZED, WITHOUT_REAL_NAME, QUERY_AUTH_INFO_ERROR
    }

    void onAuthResult(AuthResult type);
}
