package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.os.Bundle;
import com.bytedance.sdk.account.api.call.AccountCallback;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.platform.b.AuthResult;

/**
 * A platform login (BindablePlatform's twin for logging in): the platform's answer goes to the
 * handler registered for the provider, whose login request answers through ResultCallback.
 */
public abstract class PlatformArgs extends BasePlatform implements ProviderSessionListener {
    int loginType;
    boolean mobileLogin;
    boolean forceLogin;
    boolean checkMobile;
    boolean sendSms;
    boolean useSimpleLogin;
    boolean useAuthCodeFlow;
    boolean forceRefresh;
    boolean needsProfile;
    private PlatformHandler handler;

    public PlatformArgs(Context context, String appId, String provider) {
        super(context, appId, provider);
    }

    @Override
    public void onSuccess(Bundle data) {
        PlatformHandler.PlatformHandlerFactory factory = providerFactories.get(appSecret);
        if (factory != null) {
            handler = factory.createFromRecord(this);
            handler.start(data);
        }
    }

    @Override
    public void onFailure(AuthResult authResult) {
        onSessionEnd(parseError(authResult));
    }

    /** The login request's answer: a session starts, or the login ends with the error. */
    class ResultCallback extends AccountCallback {
        @Override
        public void onSuccess(UserApiResponse response) {
            onSessionStart(response);
        }

        @Override
        public void onFailure(UserApiResponse response) {
            onSessionEnd(response);
        }
    }
}
