/*
 * Declares three boolean-returning steps of an auth flow: starting from an Activity with request
 * parameters, handling a returned Intent with a callback, and handling a response against its
 * request parameters.
 */
package com.bytedance.sdk.account.open.tt.auth;

import android.app.Activity;
import android.content.Intent;

import tt.com.bytedance.sdk.account.open.callback.AuthCallback;
import tt.com.bytedance.sdk.account.open.model.AuthRequest;
import tt.com.bytedance.sdk.account.open.model.AuthResponse;

public interface AuthHandler {
    boolean handleActivity(Activity activity, AuthRequest.AuthRequestParams authRequestParams);

    boolean handleIntent(Intent intent, AuthCallback authCallback);

    boolean handleResult(AuthRequest.AuthRequestParams authRequestParams, AuthResponse authResponse);
}
