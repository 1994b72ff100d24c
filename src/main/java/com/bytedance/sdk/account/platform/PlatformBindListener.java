/*
 * Sends a platform authorisation's bundle to the account server's bind endpoint and sorts the
 * answer into three outcomes: onBound on success, onBindConflict when a failed answer carries a
 * shark_ticket, and onBindFailed otherwise. Platform errors skip the request and become a failed
 * response through PlatformLoginListener.error. Unlike the login listener, nothing calls login on
 * success.
 */
package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.os.Bundle;
import com.bytedance.sdk.account.e.AccountNet;
import com.bytedance.sdk.account.platform.b.b_2;
import java.util.HashMap;
import java.util.Map;

/** Binds what a platform authorisation answered to the logged-in account. */
public abstract class PlatformBindListener implements com.bytedance.sdk.account.platform.b.a_2 {
    protected final Context context;
    protected final String appId;
    protected final String platform;

    public PlatformBindListener(Context context, String appId, String platform) {
        this.context = context;
        this.appId = appId;
        this.platform = platform;
    }

    @Override
    public void a(Bundle result) {
        AccountNet.post("/passport/auth/bind/", PlatformLoginListener.form(appId, platform, result), new com.bytedance.sdk.account.a.a.f_2(), (response, data) -> {
            if (response.c) {
                onBound(response);
            } else if (data.has("shark_ticket")) {
                // The conflict is reported with a null ContinueCallback, so adapters see a null
                // controller on this path.
                onBindConflict(response, data.optString("platform_screen_name"), data.optString("name"), data.optString("avatar_url"), null);
            } else {
                onBindFailed(response);
            }
        });
    }

    @Override
    public void a(b_2 error) {
        onBindFailed(PlatformLoginListener.error(error));
    }

    /** Failed. */
    public abstract void onBindFailed(com.bytedance.sdk.account.a.a.f_2 response);

    /** The platform account is bound to another user. */
    public abstract void onBindConflict(com.bytedance.sdk.account.a.a.f_2 response, String vendor, String name, String avatar, PlatformBind.ContinueCallback callback);

    /** Bound. */
    public abstract void onBound(com.bytedance.sdk.account.a.a.f_2 response);
}
