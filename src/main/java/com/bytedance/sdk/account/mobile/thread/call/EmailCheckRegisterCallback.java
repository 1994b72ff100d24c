/*
 * Splits failures in two: when the response asks for a picture captcha, its captcha string goes to
 * onNeedCaptcha, and otherwise the error code goes to onError. Successes go to onSuccess.
 */
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.EmailCheckRegisterQueryObj;

/** Hears the outcome of an email registration check: success, error, or the captcha the server asks for. */
public abstract class EmailCheckRegisterCallback extends com.bytedance.sdk.account.i.b.a.d_2 {
    public abstract void onSuccess(MobileApiResponse<EmailCheckRegisterQueryObj> response);

    public abstract void onError(MobileApiResponse<EmailCheckRegisterQueryObj> response, int errorCode);

    /**
     * Empty by default, so a subclass that does not override it hears nothing when a captcha is
     * asked for.
     */
    public void onNeedCaptcha(MobileApiResponse<EmailCheckRegisterQueryObj> response, String captcha) {
    }

    public void onNeedSecureCaptcha(MobileApiResponse<EmailCheckRegisterQueryObj> response) {
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.d_2> response) {
        // The raw cast throws ClassCastException if the response is not a MobileApiResponse.
        onSuccess((MobileApiResponse) response);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.d_2> response, int errorCode) {
        // Checked before onError, so a captcha failure never reaches onError and its errorCode is
        // dropped.
        if (response.needPicCaptcha()) {
            onNeedCaptcha((MobileApiResponse) response, response.captcha);
        } else {
            onError((MobileApiResponse) response, errorCode);
        }
    }
}
