/*
 * Casts each response to MobileApiResponse. A success goes to onSuccess, a failure needing a
 * picture captcha goes to onNeedCaptcha with its captcha, and any other failure goes to onError.
 */
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;

/** Hears the outcome of a phone and SMS code login: success, error, or the captcha the server asks for. */
public abstract class QuickLoginCallback extends com.bytedance.sdk.account.i.b.a.j {
    public abstract void onSuccess(MobileApiResponse<QuickLoginQueryObj> response);

    public abstract void onError(MobileApiResponse<QuickLoginQueryObj> response, int errorCode);

    /**
     * Does nothing by default, so a subclass that does not override it is not told when a captcha
     * is needed.
     */
    public void onNeedCaptcha(MobileApiResponse<QuickLoginQueryObj> response, String captcha) {
    }

    public void onNeedSecureCaptcha(MobileApiResponse<QuickLoginQueryObj> response) {
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.m> response) {
        // The raw cast throws ClassCastException for a response that is not a MobileApiResponse.
        onSuccess((MobileApiResponse) response);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.m> response, int errorCode) {
        // Tested before onError, so the two failure hooks never both run for one response.
        if (response.needPicCaptcha()) {
            onNeedCaptcha((MobileApiResponse) response, response.captcha);
        } else {
            onError((MobileApiResponse) response, errorCode);
        }
    }
}
