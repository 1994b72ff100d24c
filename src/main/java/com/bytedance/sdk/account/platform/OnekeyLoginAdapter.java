/*
 * Bridges the platform SDK's AuthorizeCallback to the one-key login in OnekeyLoginListener. A
 * bundle from onSuccess goes to a(Bundle), which posts the login. An error from onError is wrapped
 * by b_2.of and takes the failure path. The listener's onLoggedIn and onLoginFailed results are
 * handed on unchanged to onLoginSuccess and onLoginError, the two hooks a subclass implements.
 */
package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.os.Bundle;
import com.bytedance.sdk.account.api.response.LoginByTicketResponse;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse;

/**
 * Logs in to the account server with a carrier one-key login token (OnekeyLoginListener to the obfuscated callers),
 * heard as a platform SDK callback.
 */
public abstract class OnekeyLoginAdapter extends OnekeyLoginListener implements AuthorizeCallback {
    public OnekeyLoginAdapter(Context context) {
        super(context);
    }

    public abstract void onLoginSuccess(LoginByTicketResponse response);

    public abstract void onLoginError(AuthorizeErrorResponse error);

    @Override
    public void onLoggedIn(com.bytedance.sdk.account.a.d.e_2 response) {
        onLoginSuccess(response);
    }

    @Override
    public void onLoginFailed(com.bytedance.sdk.account.platform.b.b_2 error) {
        onLoginError(error);
    }

    @Override
    public void onSuccess(Bundle result) {
        a(result);
    }

    @Override
    public void onError(AuthorizeErrorResponse error) {
        a(com.bytedance.sdk.account.platform.b.b_2.of(error));
    }
}
