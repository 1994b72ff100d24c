/*
 * Turns a Douyin authorization result into a server-side login through the adapter held in
 * loginDelegate, with the outcome reported to a LoginCallback created on that adapter.
 * requestLogin reads the result bundle, then picks the bind-mobile login or the auth-code-only
 * login using flags copied from the adapter when the delegate is built. cancelLogin cancels the
 * pending callback and drops the adapter, so any later requestLogin call does nothing. The nested
 * factory builds this delegate for an adapter.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

class DouyinAuthCodeLoginDelegate extends DouyinPlatformDelegate {
    private String authCode;
    private String state;
    private boolean isNeedMobile;
    private boolean isChangeBind;
    private boolean isBindMobileApi;
    private String grantedPermission;
    private Bundle extras;

    private PlatformLoginAdapter.LoginCallback mLoginCallback;

    /**
     * The three flags are primitive copies taken once, so changing them on the adapter afterwards
     * does not affect this delegate.
     */
    DouyinAuthCodeLoginDelegate(PlatformLoginAdapter loginAdapter) {
        super(loginAdapter);
        isBindMobileApi = loginAdapter.isBindMobileApi;
        isNeedMobile = loginAdapter.isNeedMobile;
        isChangeBind = loginAdapter.isChangeBind;
    }

    private void parseData(Bundle bundle) {
        authCode = bundle.getString("auth_code");
        state = bundle.getString("state");
        grantedPermission = bundle.getString("granted_permission");
        extras = bundle.getBundle("extras");
    }

    @Override
    void requestLogin(Bundle bundle) {
        // loginDelegate becomes null after cancelLogin, so a result that arrives late is ignored.
        if (loginDelegate == null) {
            return;
        }
        parseData(bundle);
        // A callback bound to the adapter is kept in a field so cancelLogin can cancel it.
        mLoginCallback = loginDelegate.new LoginCallback();
        if (isBindMobileApi) {
            // The mobile flags only matter on this path, and authCode is sent as read, null if the
            // bundle had no "auth_code".
            loginDelegate.api.ssoWithAuthCodeBindMobileLogin(loginDelegate.platformId, loginDelegate.platform, authCode, null, isNeedMobile, isChangeBind, null, mLoginCallback);
        } else {
            loginDelegate.api.ssoWithAuthCodeOnlyLogin(loginDelegate.platformId, loginDelegate.platform, authCode, 0, null, mLoginCallback);
        }
    }

    @Override
    void cancelLogin() {
        if (mLoginCallback != null) {
            mLoginCallback.cancel();
            mLoginCallback = null;
        }
        loginDelegate = null;
    }

    static class Factory extends DouyinPlatformDelegate.Factory {

        @Override
        public PlatformDelegate createLogin(PlatformLoginAdapter loginAdapter) {
            return new DouyinAuthCodeLoginDelegate(loginAdapter);
        }
    }
}
