/*
 * Routes the base's success to onSuccess; failures go to onNeedCaptcha with the response's captcha
 * when a picture captcha is needed, and to onError with the code otherwise.
 */
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.EmailSendCodeQueryObj;

/** Hears the outcome of sending a code by email: success, error, or the captcha the server asks for. */
public abstract class EmailSendCodeCallback extends com.bytedance.sdk.account.i.b.a.h {
    public abstract void onSuccess(MobileApiResponse<EmailSendCodeQueryObj> response);

    public abstract void onError(MobileApiResponse<EmailSendCodeQueryObj> response, int errorCode);

    /**
     * Empty by default, so a captcha request is lost unless a subclass overrides this.
     */
    public void onNeedCaptcha(MobileApiResponse<EmailSendCodeQueryObj> response, String captcha) {
    }

    public void onNeedSecureCaptcha(MobileApiResponse<EmailSendCodeQueryObj> response) {
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.h> response) {
        // The raw cast throws ClassCastException if the response is not a MobileApiResponse.
        onSuccess((MobileApiResponse) response);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.h> response, int errorCode) {
        // Checked before falling back to onError; when it holds, errorCode is dropped.
        if (response.needPicCaptcha()) {
            onNeedCaptcha((MobileApiResponse) response, response.captcha);
        } else {
            onError((MobileApiResponse) response, errorCode);
        }
    }
}
