package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.api.response.TicketResetPasswordResponse;

/** Hears the outcome of a password reset with a ticket: success, error, or the captcha the server asks for. */
public abstract class TicketResetPasswordCallback extends com.bytedance.sdk.account.a.b.e_2 {
    public abstract void onSuccess(TicketResetPasswordResponse response);

    public abstract void onError(TicketResetPasswordResponse response, int errorCode);

    public void onNeedCaptcha(TicketResetPasswordResponse response, String captcha) {
    }

    public void onNeedSecureCaptcha(TicketResetPasswordResponse response) {
    }

    @Override
    public void a(com.bytedance.sdk.account.a.d.f_2 response) {
        onSuccess(response);
    }

    @Override
    public void a(com.bytedance.sdk.account.a.d.f_2 response, int errorCode) {
        if (response.needPicCaptcha()) {
            onNeedCaptcha(response, response.captcha);
        } else {
            onError(response, errorCode);
        }
    }
}
