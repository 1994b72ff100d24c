/*
 * Callbacks for the carrier login flow: onTokenResult receives a successful service response, and
 * onResponse receives an outcome already turned into an AuthResult.
 */
package com.bytedance.sdk.account.platform;

import com.bytedance.sdk.account.api.response.ApiResponse;
import com.bytedance.sdk.account.platform.b.AuthResult;
import com.bytedance.sdk.account.platform.b.ExtendedAuthListener;

public interface PlatformResultListener extends ExtendedAuthListener {
    void onTokenResult(ApiResponse response);

    void onResponse(AuthResult authResult);
}
