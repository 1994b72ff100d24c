/*
 * Sends success to onSuccess and sorts failures: a response that needs a picture captcha goes to
 * onNeedCaptcha with its captcha, and any other failure goes to onError.
 */
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.EmailLoginQueryObj;

/** Hears the outcome of an email login: success, error, or the captcha the server asks for. */
public abstract class EmailLoginQueryCallback extends com.bytedance.sdk.account.i.b.a.e_2 {
    public abstract void onSuccess(MobileApiResponse<EmailLoginQueryObj> response);

    public abstract void onError(MobileApiResponse<EmailLoginQueryObj> response, int errorCode);

    /**
     * Does nothing unless overridden, so without an override a captcha request ends the call
     * silently.
     */
    public void onNeedCaptcha(MobileApiResponse<EmailLoginQueryObj> response, String captcha) {
    }

    public void onNeedSecureCaptcha(MobileApiResponse<EmailLoginQueryObj> response) {
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.e_2> response) {
        // The raw cast fails with ClassCastException for a response that is not a
        // MobileApiResponse.
        onSuccess((MobileApiResponse) response);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.e_2> response, int errorCode) {
        // The captcha test wins over onError, and errorCode is not passed on in that case.
        if (response.needPicCaptcha()) {
            onNeedCaptcha((MobileApiResponse) response, response.captcha);
        } else {
            onError((MobileApiResponse) response, errorCode);
        }
    }
}
