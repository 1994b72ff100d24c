package com.bytedance.sdk.account.mobile.query;

import org.json.JSONObject;

/** What a mobile/email request answered: the data object and the captcha image it asked with. */
public class MobileQueryObj {
    public JSONObject jsonResult;
    public String mErrorCaptcha;
}
