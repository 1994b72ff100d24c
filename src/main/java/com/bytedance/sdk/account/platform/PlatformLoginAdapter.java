package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.os.Bundle;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse;

/**
 * Logs in to the account server with what a platform authorisation answered (r to the obfuscated
 * callers), heard as a platform SDK callback.
 */
public abstract class PlatformLoginAdapter extends r implements AuthorizeCallback {
    public PlatformLoginAdapter(Context context, String appId, String platform) {
        super(context, appId, platform);
    }

    public abstract void onLoginSuccess(UserApiResponse response);

    public abstract void onLoginError(UserApiResponse response);

    @Override
    public void a(com.bytedance.sdk.account.a.a.f_2 response) {
        onLoginSuccess(response);
    }

    @Override
    public void b(com.bytedance.sdk.account.a.a.f_2 response) {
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
