/*
 * Forwards success to onSuccess; on failure it asks the response whether a picture captcha is
 * needed and then calls onNeedCaptcha with the captcha or onError with the code.
 */
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.EmailRegisterQueryObj;

/** Hears the outcome of an email registration: success, error, or the captcha the server asks for. */
public abstract class EmailRegisterQueryCallback extends com.bytedance.sdk.account.i.b.a.f_2 {
    public abstract void onSuccess(MobileApiResponse<EmailRegisterQueryObj> response);

    public abstract void onError(MobileApiResponse<EmailRegisterQueryObj> response, int errorCode);

    /**
     * Empty unless a subclass overrides it, so a captcha-needing failure would otherwise reach
     * nobody.
     */
    public void onNeedCaptcha(MobileApiResponse<EmailRegisterQueryObj> response, String captcha) {
    }

    public void onNeedSecureCaptcha(MobileApiResponse<EmailRegisterQueryObj> response) {
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.f_2> response) {
        // A raw cast, checked only at run time against MobileApiResponse.
        onSuccess((MobileApiResponse) response);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.f_2> response, int errorCode) {
        // A captcha failure goes only to onNeedCaptcha, never also to onError, and the error code
        // is dropped.
        if (response.needPicCaptcha()) {
            onNeedCaptcha((MobileApiResponse) response, response.captcha);
        } else {
            onError((MobileApiResponse) response, errorCode);
        }
    }
}
