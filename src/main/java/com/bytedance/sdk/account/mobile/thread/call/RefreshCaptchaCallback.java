/*
 * Turns the two inherited a(...) callbacks for a captcha refresh into the named onSuccess and
 * onError hooks, passing the error code through unchanged.
 */
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.RefreshCaptchaQueryObj;

/** Hears the outcome of a captcha refresh. */
public abstract class RefreshCaptchaCallback extends com.bytedance.sdk.account.i.b.a.k {
    public abstract void onSuccess(MobileApiResponse<RefreshCaptchaQueryObj> response);

    public abstract void onError(MobileApiResponse<RefreshCaptchaQueryObj> response, int errorCode);

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.n> response) {
        // The raw cast to MobileApiResponse is checked at runtime, so a response of any other
        // class throws ClassCastException here.
        onSuccess((MobileApiResponse) response);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.n> response, int errorCode) {
        onError((MobileApiResponse) response, errorCode);
    }
}
