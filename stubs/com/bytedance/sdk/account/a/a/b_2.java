// Stand-in for the account SDK's base API response (obfuscated name); the request layer fills it from the server's JSON.
package com.bytedance.sdk.account.a.a;

import com.bytedance.sdk.account.api.response.BaseApiResponse;
import org.json.JSONObject;

public class b_2 extends BaseApiResponse {
    /** success */
    public boolean c;
    /** error code */
    public int e;
    /** detail error code */
    public int f;
    /** error message */
    public String g;
    /** error description */
    public String h;

    public b_2() {
    }

    public b_2(boolean success, int api) {
        super(success, api);
        c = success;
    }

    /** True when the server asks for a captcha. */
    public boolean b() {
        return needCaptcha();
    }

    /** Fills both field sets from a {message, data} answer of the account server. */
    public void fill(JSONObject json) {
        rawResult = json;
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }
        c = success = "success".equals(json.optString("message"));
        e = f = error = errorCode = data.optInt("error_code", c ? 0 : -1);
        subErrorCode = data.optInt("sub_error_code", 0);
        if (subErrorCode != 0) {
            f = subErrorCode;
        }
        subErrorMsg = data.optString("sub_description", null);
        g = h = errorMsg = data.optString("description", null);
        mDetailErrorCode = f;
        mDetailErrorMsg = subErrorMsg != null ? subErrorMsg : errorMsg;
        captcha = data.optString("captcha", null);
    }
}
