/*
 * Forwards the two inherited a(...) callbacks for an SMS code check to the named onSuccess and
 * onError hooks, passing the response and error code through unchanged.
 */
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.ValidateCodeResponse;

/** Hears the outcome of an SMS code check. */
public abstract class ValidateCodeCallBack extends com.bytedance.sdk.account.i.b.a.m {
    public abstract void onSuccess(ValidateCodeResponse response);

    public abstract void onError(ValidateCodeResponse response, int errorCode);

    @Override
    public void a(com.bytedance.sdk.account.a.a.g response) {
        onSuccess(response);
    }

    @Override
    public void a(com.bytedance.sdk.account.a.a.g response, int errorCode) {
        onError(response, errorCode);
    }
}
