// Stand-in for the account SDK's named API response: outcome, error fields and the server's raw JSON.
package com.bytedance.sdk.account.api.response;

import org.json.JSONObject;

public class BaseApiResponse {
    public boolean success;
    public int errorCode;
    public String errorMsg;
    public int actionType;
    public int subErrorCode;
    public String subErrorMsg;
    public JSONObject rawResult;
    public String captcha;

    public boolean needCaptcha() {
        return captcha != null && !captcha.isEmpty();
    }
}
