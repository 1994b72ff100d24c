/*
 * Turns the two inherited a(...) callbacks for sending an SMS code into named hooks. A success
 * goes to onSuccess. A failure goes to onNeedCaptcha when the response asks for a picture captcha,
 * and otherwise to onError with its code.
 */
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;

/** Hears the outcome of sending an SMS code: success, error, or the captcha the server asks for. */
public abstract class SendCodeCallback extends com.bytedance.sdk.account.i.b.a.l {
    public abstract void onSuccess(MobileApiResponse<SendCodeQueryObj> response);

    public abstract void onError(MobileApiResponse<SendCodeQueryObj> response, int errorCode);

    /**
     * Empty by default, so a subclass that does not override it hears nothing at all for a failure
     * that needs a captcha.
     */
    public void onNeedCaptcha(MobileApiResponse<SendCodeQueryObj> response, String captcha) {
    }

    public void onNeedSecureCaptcha(MobileApiResponse<SendCodeQueryObj> response) {
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.o> response) {
        onSuccess((MobileApiResponse) response);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.o> response, int errorCode) {
        if (response.needPicCaptcha()) {
            onNeedCaptcha((MobileApiResponse) response, response.captcha);
        } else {
            onError((MobileApiResponse) response, errorCode);
        }
    }
}
