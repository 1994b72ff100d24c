/*
 * Posts a one-key login bundle to the account server and reports the result. a(Bundle) sends the
 * bundle's values as a form. On a successful answer it calls login with the answer's data before
 * onLoggedIn, while a failed answer or a platform error reaches onLoginFailed.
 */
package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.os.Bundle;
import com.bytedance.sdk.account.e.AccountNet;
import com.bytedance.sdk.account.platform.b.b_2;

/** Logs in to the account server with a carrier one-key login token. */
public abstract class OnekeyLoginListener implements com.bytedance.sdk.account.platform.b.a_2 {
    protected final Context context;

    public OnekeyLoginListener(Context context) {
        this.context = context;
    }

    @Override
    public void a(Bundle result) {
        // The platform app id is null here, and the platform is fixed to "onekey".
        AccountNet.post("/passport/mobile/one_login/", PlatformLoginListener.form(null, "onekey", result), new com.bytedance.sdk.account.a.d.e_2(), (response, data) -> {
            if (response.c) {
                com.bytedance.sdk.account.e.e_2.a(context).login(data);
                onLoggedIn(response);
            } else {
                onLoginFailed(new b_2(false, String.valueOf(response.e), response.g, null));
            }
        });
    }

    @Override
    public void a(b_2 error) {
        onLoginFailed(error);
    }

    /** Logged in. */
    public abstract void onLoggedIn(com.bytedance.sdk.account.a.d.e_2 response);

    public abstract void onLoginFailed(b_2 error);
}
