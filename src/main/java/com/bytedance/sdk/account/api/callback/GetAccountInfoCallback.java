/*
 * The one-argument a goes to onSuccess, and the two-argument a goes to onError with the code
 * unchanged. Unlike CheckCodeCallback, there is no captcha branch.
 */
package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.api.response.GetAccountInfoResponse;

/** Hears the outcome of an account info request. */
public abstract class GetAccountInfoCallback extends com.bytedance.sdk.account.a.b.c_2 {
    public abstract void onSuccess(GetAccountInfoResponse response);

    public abstract void onError(GetAccountInfoResponse response, int errorCode);

    @Override
    public void a(com.bytedance.sdk.account.a.d.d_2 response) {
        onSuccess(response);
    }

    @Override
    public void a(com.bytedance.sdk.account.a.d.d_2 response, int errorCode) {
        onError(response, errorCode);
    }
}
