/*
 * Logs in to Weixin with an auth code: requestLogin reads the authorization result bundle and
 * sends only the auth code, under the fixed platform name "weixin", to the adapter's
 * auth-code-only login. A LoginCallback built on the adapter receives the result, and cancelLogin
 * cancels it and clears the adapter.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

class WeixinAuthCodeLoginDelegate extends WeixinPlatformDelegate {
    private String authCode;
    private String url;
    private String state;
    private String openId;

    private PlatformLoginAdapter.LoginCallback mLoginCallback;

    WeixinAuthCodeLoginDelegate(PlatformLoginAdapter loginAdapter) {
        super(loginAdapter);
    }

    private void parseData(Bundle bundle) {
        authCode = bundle.getString("auth_code");
        state = bundle.getString("state");
        url = bundle.getString("url");
        openId = bundle.getString("openId");
    }

    @Override
    void requestLogin(Bundle bundle) {
        if (loginDelegate == null) {
            return;
        }
        parseData(bundle);
        mLoginCallback = loginDelegate.new LoginCallback();
        // Of the parsed values only authCode reaches the request, and 0 and null are passed for
        // the remaining arguments.
        loginDelegate.api.ssoWithAuthCodeOnlyLogin(loginDelegate.platformId, "weixin", authCode, 0, null, mLoginCallback);
    }

    @Override
    void cancelLogin() {
        if (mLoginCallback != null) {
            mLoginCallback.cancel();
            mLoginCallback = null;
        }
        // Clearing the adapter makes any later requestLogin return without calling the api.
        loginDelegate = null;
    }

    static class Factory extends WeixinPlatformDelegate.Factory {

        @Override
        public PlatformDelegate createLogin(PlatformLoginAdapter loginAdapter) {
            return new WeixinAuthCodeLoginDelegate(loginAdapter);
        }
    }
}
