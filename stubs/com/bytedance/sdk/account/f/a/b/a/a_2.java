// Stand-in for the account SDK's audit status of a profile change.
package com.bytedance.sdk.account.f.a.b.a;

public class a_2 extends com.bytedance.sdk.account.information.method.update_user_info.data.AuditInfo {
    public b_2 info;

    @Override
    public b_2 getAuditInfo() {
        return info;
    }

    public boolean a() { return auditing; }
    public b_2 b() { return info; }
    public long c() { return lastUpdateTime; }
}
