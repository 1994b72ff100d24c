/*
 * Callbacks for the end of an authorization flow and for its request, response and message.
 */
package com.bytedance.sdk.open.auth;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;

public interface AuthCallback {
    void onFinish();

    void onResult(Authorization.Request request, Authorization.Response response, String message);
}
