package com.ss.android.account;

import com.bytedance.sdk.account.api.call.AccountCallback;
import com.bytedance.sdk.account.api.call.UserApiResponse;

/** Hears the outcome of binding a platform account, with the server's tips when it is bound elsewhere. */
public abstract class AccountBindCallback extends AccountCallback {
    public abstract void onSignIn(UserApiResponse response, String errorTip, String confirmTip, String authToken);
}
