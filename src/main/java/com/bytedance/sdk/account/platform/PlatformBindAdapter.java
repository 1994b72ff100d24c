/*
 * Adapts PlatformBindListener to the platform SDK's AuthorizeCallback and to IPlatformBindAdapter.
 * Results from onSuccess and onError enter the listener's bind request, and its onBound,
 * onBindFailed and onBindConflict outcomes come out as onBindSuccess, onBindError and onBindExist.
 */
package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.os.Bundle;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse;
import org.json.JSONObject;

/**
 * Binds what a platform authorisation answered to the logged-in account (PlatformBindListener to the
 * obfuscated callers), heard as a platform SDK callback.
 */
public abstract class PlatformBindAdapter extends PlatformBindListener implements AuthorizeCallback, IPlatformBindAdapter {
    public PlatformBindAdapter(Context context, String appId, String platform) {
        super(context, appId, platform);
    }

    @Override
    public void onBindFailed(com.bytedance.sdk.account.a.a.f_2 response) {
        onBindError(response);
    }

    /** The conflict tips come from the server's answer. */
    @Override
    public void onBindConflict(com.bytedance.sdk.account.a.a.f_2 response, String vendor, String name, String avatar, PlatformBind.ContinueCallback callback) {
        // A missing rawResult or data object falls back to an empty JSONObject, so the three tips
        // below come out null instead of throwing.
        JSONObject data = response.rawResult == null ? null : response.rawResult.optJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }
        // The vendor, name and avatar arguments are not passed on. A non-null ContinueCallback is
        // wrapped as a BindController by method reference, while a null one, as the listener
        // passes for server conflicts, stays null.
        onBindExist(response, data.optString("error_tip", null), data.optString("confirm_tip", null),
                data.optString("auth_token", null), callback == null ? null : callback::continueBind);
    }

    @Override
    public void onBound(com.bytedance.sdk.account.a.a.f_2 response) {
        onBindSuccess(response);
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
