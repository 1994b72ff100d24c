package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.os.Bundle;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse;

/**
 * Logs in to the account server with what a platform authorisation answered (PlatformLoginListener to the
 * obfuscated callers), heard as a platform SDK callback.
 */
public abstract class PlatformLoginAdapter extends PlatformLoginListener implements AuthorizeCallback {
    /** the login API and the platform's app id, for the platform delegates */
    final com.bytedance.sdk.account.api.UrlBuilder api = com.bytedance.sdk.account.impl.AccountApiProvider.getAccountApi();
    final String platformId;
    boolean isBindMobileApi;
    boolean isNeedMobile;
    boolean isChangeBind;
    boolean isShareLogin;

    public PlatformLoginAdapter(Context context, String appId, String platform) {
        super(context, appId, platform);
        platformId = appId;
    }

    /** A delegate's login answer; a cancelled one is dropped. */
    class LoginCallback extends com.bytedance.sdk.account.api.call.AccountCallback {
        private boolean cancelled;

        void cancel() {
            cancelled = true;
        }

        @Override
        public void onSuccess(UserApiResponse response) {
            if (!cancelled) {
                onLoginSuccess(response);
            }
        }

        @Override
        public void onFailure(UserApiResponse response) {
            if (!cancelled) {
                onLoginError(response);
            }
        }
    }

    public abstract void onLoginSuccess(UserApiResponse response);

    public abstract void onLoginError(UserApiResponse response);

    @Override
    public void onLoggedIn(com.bytedance.sdk.account.a.a.f_2 response) {
        onLoginSuccess(response);
    }

    @Override
    public void onLoginFailed(com.bytedance.sdk.account.a.a.f_2 response) {
        onLoginError(response);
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
