/*
 * Casts each response to MobileApiResponse and routes it: successes to onSuccess, failures needing
 * a picture captcha to onNeedCaptcha with the captcha, and every other failure to onError.
 */
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.EmailRegisterVerifyQueryObj;

/** Hears the outcome of an email register code check: success, error, or the captcha the server asks for. */
public abstract class EmailRegisterVerifyCallback extends com.bytedance.sdk.account.i.b.a.g {
    public abstract void onSuccess(MobileApiResponse<EmailRegisterVerifyQueryObj> response);

    public abstract void onError(MobileApiResponse<EmailRegisterVerifyQueryObj> response, int errorCode);

    /**
     * The default body is empty, so a subclass must override this to learn that a captcha is
     * needed.
     */
    public void onNeedCaptcha(MobileApiResponse<EmailRegisterVerifyQueryObj> response, String captcha) {
    }

    public void onNeedSecureCaptcha(MobileApiResponse<EmailRegisterVerifyQueryObj> response) {
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.g> response) {
        // ClassCastException is thrown here if the response is not a MobileApiResponse; the type
        // argument is unchecked.
        onSuccess((MobileApiResponse) response);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.g> response, int errorCode) {
        // Tested first, so onError is reached only when no picture captcha is needed; otherwise
        // errorCode goes unused.
        if (response.needPicCaptcha()) {
            onNeedCaptcha((MobileApiResponse) response, response.captcha);
        } else {
            onError((MobileApiResponse) response, errorCode);
        }
    }
}
