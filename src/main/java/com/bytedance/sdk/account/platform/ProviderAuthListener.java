/*
 * Receives the account service's outcome for a provider bind, as relayed by
 * BindablePlatform.BindableEventForwarder: success, failure, or a sign-in carrying three extra
 * strings and a callback.
 */
package com.bytedance.sdk.account.platform;

import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.platform.b.AuthListener;

public interface ProviderAuthListener extends AuthListener {
    void onAuthWithExtras(UserApiResponse userInfo, String platform,
                            String tokenType, String permissions, ProviderAuthCallback callback);

    void onAuthSuccess(UserApiResponse userInfo);

    void onAuthFailure(UserApiResponse userInfo);

    /**
     * Declares no methods; it is passed only as an anonymous empty object.
     */
    public interface ProviderAuthCallback {
    }
}
