// Stand-in for the account SDK's captcha refresh result.
package com.bytedance.sdk.account.i.a;

import org.json.JSONObject;

public class n extends com.bytedance.sdk.account.mobile.query.RefreshCaptchaQueryObj {
    /** the captcha image, Base64 */
    public String a;
    public JSONObject o;
}
