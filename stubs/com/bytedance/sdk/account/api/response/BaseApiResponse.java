// Stand-in for the account SDK's named API response: outcome, error fields and the server's raw JSON.
package com.bytedance.sdk.account.api.response;

import org.json.JSONObject;

public class BaseApiResponse extends com.bytedance.sdk.account.api.call.BaseApiResponse {
    public int errorCode;
    public int actionType;
    public int subErrorCode;
    public String subErrorMsg;
    public JSONObject rawResult;
    public BaseApiResponse() {
    }

    public BaseApiResponse(boolean success, int api) {
        super(success, api);
    }

    public boolean needCaptcha() {
        return needPicCaptcha();
    }
}
