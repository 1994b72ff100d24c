package com.bytedance.sdk.account.information.method.update_user_info.data;

/** An audit of profile values: whether it runs, when it was last updated, and the values. */
public abstract class AuditInfo {
    public boolean auditing;
    public long lastUpdateTime;

    public boolean isAuditing() {
        return auditing;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public abstract UserInfo getAuditInfo();
}
