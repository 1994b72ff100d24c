// Stand-in for the account SDK's base of its authorisation results.
package com.bytedance.sdk.account.internal.result;

import org.json.JSONObject;

public class BaseResult {
    public String captcha;
    public JSONObject rawResult;
}
