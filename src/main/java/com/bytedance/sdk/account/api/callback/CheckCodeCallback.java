/*
 * The one-argument a reports success to onSuccess. The two-argument a reports failure: it goes to
 * onNeedCaptcha when the response needs a picture captcha, and to onError otherwise.
 */
package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.api.response.CheckCodeResponse;

/** Hears the outcome of an email code check: success, error, or the captcha the server asks for. */
public abstract class CheckCodeCallback extends com.bytedance.sdk.account.a.b.b_2 {
    public abstract void onSuccess(CheckCodeResponse response);

    public abstract void onError(CheckCodeResponse response, int errorCode);

    public void onNeedCaptcha(CheckCodeResponse response, String captcha) {
    }

    public void onNeedSecureCaptcha(CheckCodeResponse response) {
    }

    @Override
    public void a(com.bytedance.sdk.account.a.d.b_2 response) {
        onSuccess(response);
    }

    @Override
    public void a(com.bytedance.sdk.account.a.d.b_2 response, int errorCode) {
        // This check comes first, so a captcha answer never reaches onError; onNeedSecureCaptcha
        // is not called here.
        if (response.needPicCaptcha()) {
            onNeedCaptcha(response, response.captcha);
        } else {
            onError(response, errorCode);
        }
    }
}
