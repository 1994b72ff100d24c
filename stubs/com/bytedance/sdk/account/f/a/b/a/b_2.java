// Stand-in for the account SDK's audited profile values.
package com.bytedance.sdk.account.f.a.b.a;

public class b_2 {
    public String name;
    public String avatarUrl;
    public String description;

    public String a() { return name; }
    public String b() { return avatarUrl; }
    public String c() { return description; }
}
