/*
 * Logs in with a QQ access token: requestLogin takes the token and its expiry from the result
 * bundle and passes them, under the fixed platform name "qzone_sns", to the adapter's
 * access-token-only login. The result is reported through a LoginCallback built on the adapter,
 * which cancelLogin cancels before detaching the adapter.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

import com.bytedance.sdk.account.utils.TypeUtils;

class QQAccessTokenLoginDelegate extends QQPlatformDelegate {
    private String accessToken;
    private String expires;
    private long exp;

    private PlatformLoginAdapter.LoginCallback mLoginCallback;

    QQAccessTokenLoginDelegate(PlatformLoginAdapter loginAdapter) {
        super(loginAdapter);
    }

    private void parseData(Bundle bundle) {
        accessToken = bundle.getString("access_token");
        expires = bundle.getString("expires_in");
        // The expiry arrives as text under "expires_in" and is turned into a long, with 0 passed
        // to the parser as the default.
        exp = TypeUtils.parseLong(expires, 0);
    }

    @Override
    void requestLogin(Bundle bundle) {
        if (loginDelegate == null) {
            return;
        }
        parseData(bundle);
        mLoginCallback = loginDelegate.new LoginCallback();
        // The platform name is fixed here, not taken from loginDelegate.platform as the other
        // delegates do.
        loginDelegate.api.ssoWithAccessTokenOnlyLogin(loginDelegate.platformId, "qzone_sns", accessToken, exp, null, mLoginCallback);
    }

    @Override
    void cancelLogin() {
        if (mLoginCallback != null) {
            mLoginCallback.cancel();
            mLoginCallback = null;
        }
        // With the adapter cleared, a later requestLogin returns at once.
        loginDelegate = null;
    }

    static class QQLoginFactor extends QQPlatformDelegate.QQLoginFactor{

        @Override
        public PlatformDelegate createLogin(PlatformLoginAdapter loginAdapter) {
            return new QQAccessTokenLoginDelegate(loginAdapter);
        }
    }
}
