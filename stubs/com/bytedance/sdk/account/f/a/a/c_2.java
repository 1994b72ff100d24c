// Stand-in for the account SDK's default-info check response.
package com.bytedance.sdk.account.f.a.a;

public class c_2 extends com.bytedance.sdk.account.information.method.check_default_info.CheckDefaultInfoResponse {

    public boolean c() { return nameValid; }
    public boolean d() { return avatarValid; }
    public boolean e() { return show; }
    public String f() { return name; }
    public String g() { return avatarUrl; }
}
