/*
 * Adds session start and session end callbacks to AuthListener, each receiving a user response.
 */
package com.bytedance.sdk.account.platform;

import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.platform.b.AuthListener;

public interface ProviderSessionListener extends AuthListener {

    void onSessionStart(UserApiResponse userInfo);

    void onSessionEnd(UserApiResponse userInfo);
}
