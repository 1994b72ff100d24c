package com.bytedance.sdk.account.platform;

import com.bytedance.sdk.account.api.call.UserApiResponse;

/** Hears the outcome of binding a platform account to the logged-in user. */
public interface IPlatformBindAdapter {
    void onBindSuccess(UserApiResponse response);

    /** The platform account is bound to another user; the controller goes on with the bind. */
    void onBindExist(UserApiResponse response, String errorTip, String confirmTop, String authToken, BindController controller);

    void onBindError(UserApiResponse response);

    /** Goes on with a bind that met a conflict (PlatformBind.ContinueCallback to the obfuscated callers). */
    interface BindController extends PlatformBind.ContinueCallback {
    }
}
