// Stand-in for the account SDK's audit status of a profile change.
package com.bytedance.sdk.account.f.a.b.a;

public class a_2 {
    public boolean auditing;
    public b_2 info;
    public long lastUpdateTime;

    public boolean a() { return auditing; }
    public b_2 b() { return info; }
    public long c() { return lastUpdateTime; }
}
