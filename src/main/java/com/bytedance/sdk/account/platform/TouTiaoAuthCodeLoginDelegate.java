/*
 * Logs in to TouTiao with an auth code taken from the authorization result bundle. requestLogin
 * reads the bundle, then calls the adapter's shareLogin or its auth-code-only SSO login, depending
 * on the adapter's isShareLogin flag. Either way a new LoginCallback on the adapter receives the
 * result. cancelLogin cancels that callback and drops the adapter, so later requests do nothing.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

public class TouTiaoAuthCodeLoginDelegate extends TouTiaoPlatformDelegate {
    private String authCode;
    private String state;
    private String grantedPermission;

    private PlatformLoginAdapter.LoginCallback mLoginCallback;

    TouTiaoAuthCodeLoginDelegate(PlatformLoginAdapter loginAdapter) {
        super(loginAdapter);
    }

    private void parseData(Bundle bundle) {
        authCode = bundle.getString("auth_code");
        state = bundle.getString("state");
        // Note the key is "grantedPermissions", not "granted_permission" as in the Douyin
        // delegate.
        grantedPermission = bundle.getString("grantedPermissions");
    }

    @Override
    void requestLogin(Bundle bundle) {
        if (loginDelegate == null) {
            return;
        }
        parseData(bundle);
        mLoginCallback = loginDelegate.new LoginCallback();
        // isShareLogin is read from the adapter on every request rather than copied when the
        // delegate is built.
        if (loginDelegate.isShareLogin) {
            loginDelegate.api.shareLogin(authCode, loginDelegate.platformId, loginDelegate.platform, null, mLoginCallback);
        } else {
            loginDelegate.api.ssoWithAuthCodeOnlyLogin(loginDelegate.platformId, loginDelegate.platform, authCode,  0, null, mLoginCallback);
        }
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

    static class Factory extends TouTiaoPlatformDelegate.Factory {

        @Override
        public PlatformDelegate createLogin(PlatformLoginAdapter loginAdapter) {
            return new TouTiaoAuthCodeLoginDelegate(loginAdapter);
        }
    }
}
