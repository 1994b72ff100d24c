package com.bytedance.sdk.account.mobile.query;

/** A new captcha image. */
public class RefreshCaptchaQueryObj extends MobileQueryObj {
    /** the captcha image, Base64 */
    public String mNewCaptcha;
}
