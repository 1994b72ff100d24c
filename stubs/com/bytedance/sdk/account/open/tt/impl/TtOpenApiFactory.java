// Stand-in for the Toutiao open SDK (a sign-in service): no Toutiao app, so no request is sent; it reads answer intents.
package com.bytedance.sdk.account.open.tt.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.bytedance.sdk.account.open.tt.api.TTOpenApi;
import tt.com.bytedance.sdk.account.auth.callback.AuthEventHandler;
import tt.com.bytedance.sdk.account.auth.model.Authorization;
import tt.com.bytedance.sdk.account.bdopen.impl.ClientConfig;
import tt.com.bytedance.sdk.account.common.model.SendAuth;
import tt.com.bytedance.sdk.account.open.callback.AuthCallback;
import tt.com.bytedance.sdk.account.open.model.AuthRequest;
import tt.com.bytedance.sdk.account.open.model.AuthResponse;

public final class TtOpenApiFactory {
    private static ClientConfig config;

    private TtOpenApiFactory() {
    }

    public static void init(ClientConfig clientConfig) {
        config = clientConfig;
    }

    /** No Toutiao app here: requests are not sent; answer intents are read. */
    public static TTOpenApi create(Context context) {
        return new TTOpenApi() {
            @Override
            public boolean handleActivity(Activity activity, AuthRequest.AuthRequestParams params) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, AuthCallback callback) {
                return false;
            }

            @Override
            public boolean handleResult(AuthRequest.AuthRequestParams params, AuthResponse response) {
                return false;
            }

            @Override
            public boolean isAppInstalled() {
                return false;
            }

            @Override
            public boolean isAppSupportAPI(int version) {
                return false;
            }

            @Override
            public boolean validateSign() {
                return false;
            }

            @Override
            public boolean sendAuthLogin(SendAuth.Request request) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, AuthEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras != null && extras.getInt(Authorization.KEY_TYPE) == Authorization.TYPE_RESPONSE) {
                    handler.onAuthResponse(Authorization.Response.fromBundle(extras));
                    return true;
                }
                handler.onAuthIntent(intent);
                return false;
            }
        };
    }
}
