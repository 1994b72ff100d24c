// Stand-in for the account SDK's profile update response.
package com.bytedance.sdk.account.f.a.b;

import org.json.JSONObject;

public class c_2 extends com.bytedance.sdk.account.information.method.update_user_info.UpdateUserInfoResponse {
    public com.bytedance.sdk.account.f.a.b.a.b_2 k;
    public com.bytedance.sdk.account.f.a.b.a.a_2 l;
    public com.bytedance.sdk.account.f.a.b.a.a_2 m;
    public JSONObject n;
}
