// Stand-in for the Toutiao open SDK's (a sign-in service) API.
package com.bytedance.sdk.account.open.tt.api;

import android.content.Intent;
import com.bytedance.sdk.account.open.tt.auth.AuthHandler;
import tt.com.bytedance.sdk.account.auth.callback.AuthEventHandler;
import tt.com.bytedance.sdk.account.common.model.SendAuth;

public interface TTOpenApi extends AuthHandler {
    /** Hands the Toutiao app's answer intent to the handler. */
    boolean handleIntent(Intent intent, AuthEventHandler handler);

    boolean isAppInstalled();

    boolean isAppSupportAPI(int version);

    boolean validateSign();

    /** Sends the authorisation request to the Toutiao app. */
    boolean sendAuthLogin(SendAuth.Request request);
}
