/*
 * Posts a platform authorisation's bundle to the account server's login endpoint and reports
 * onLoggedIn or onLoginFailed, calling login with the answer's data before onLoggedIn on success.
 * Its static helpers are shared: the bind listener uses both form and error, and the one-key
 * listener uses form.
 */
package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.os.Bundle;
import com.bytedance.sdk.account.e.AccountNet;
import com.bytedance.sdk.account.platform.b.b_2;
import java.util.HashMap;
import java.util.Map;

/** Logs in to the account server with what a platform authorisation answered. */
public abstract class PlatformLoginListener implements com.bytedance.sdk.account.platform.b.a_2 {
    protected final Context context;
    protected final String appId;
    protected final String platform;

    public PlatformLoginListener(Context context, String appId, String platform) {
        this.context = context;
        this.appId = appId;
        this.platform = platform;
    }

    @Override
    public void a(Bundle result) {
        AccountNet.post("/passport/auth/login/", form(appId, platform, result), new com.bytedance.sdk.account.a.a.f_2(), (response, data) -> {
            if (response.c) {
                com.bytedance.sdk.account.e.e_2.a(context).login(data);
                onLoggedIn(response);
            } else {
                onLoginFailed(response);
            }
        });
    }

    @Override
    public void a(b_2 error) {
        onLoginFailed(error(error));
    }

    /** Logged in. */
    public abstract void onLoggedIn(com.bytedance.sdk.account.a.a.f_2 response);

    /** Failed. */
    public abstract void onLoginFailed(com.bytedance.sdk.account.a.a.f_2 response);

    /** The account server's answer to a platform error. */
    static com.bytedance.sdk.account.a.a.f_2 error(b_2 error) {
        com.bytedance.sdk.account.a.a.f_2 response = new com.bytedance.sdk.account.a.a.f_2(false, 0);
        // A cancelled error maps to -1001, and any other error, including null, maps to -1004; the
        // same code fills both e and errorCode.
        response.e = response.errorCode = error != null && error.b ? -1001 : -1004;
        // The error's message fills g, h and errorMsg together, and a null error leaves all three
        // null.
        response.g = response.h = response.errorMsg = error == null ? null : error.d;
        return response;
    }

    /** The platform's answer as form values for the account server. */
    static Map<String, Object> form(String appId, String platform, Bundle result) {
        Map<String, Object> form = new HashMap<>();
        form.put("platform_app_id", appId);
        form.put("platform", platform);
        // Bundle keys are copied after the two fixed entries, so a bundle key named platform or
        // platform_app_id overwrites them.
        for (String key : result.keySet()) {
            form.put(key, result.get(key));
        }
        return form;
    }
}
