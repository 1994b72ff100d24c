/*
 * Success is handed to onSuccess; a failure goes to onNeedCaptcha with the captcha string if a
 * picture captcha is needed, or to onError with the code otherwise.
 */
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.LoginQueryObj;

/** Hears the outcome of a phone and password login: success, error, or the captcha the server asks for. */
public abstract class LoginQueryCallback extends com.bytedance.sdk.account.i.b.a.i {
    public abstract void onSuccess(MobileApiResponse<LoginQueryObj> response);

    public abstract void onError(MobileApiResponse<LoginQueryObj> response, int errorCode);

    /**
     * No-op unless overridden, so by default a captcha request ends the call with no notice.
     */
    public void onNeedCaptcha(MobileApiResponse<LoginQueryObj> response, String captcha) {
    }

    public void onNeedSecureCaptcha(MobileApiResponse<LoginQueryObj> response) {
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.j> response) {
        // A raw cast to MobileApiResponse, checked only at run time.
        onSuccess((MobileApiResponse) response);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(com.bytedance.sdk.account.a.a.d_2<com.bytedance.sdk.account.i.a.j> response, int errorCode) {
        // Wins over onError: a captcha failure reaches only onNeedCaptcha, and errorCode is not
        // passed on.
        if (response.needPicCaptcha()) {
            onNeedCaptcha((MobileApiResponse) response, response.captcha);
        } else {
            onError((MobileApiResponse) response, errorCode);
        }
    }
}
