// Stand-in for the account SDK's audited profile values.
package com.bytedance.sdk.account.f.a.b.a;

public class b_2 extends com.bytedance.sdk.account.information.method.update_user_info.data.UserInfo {

    public String a() { return name; }
    public String b() { return avatarUrl; }
    public String c() { return description; }
}
