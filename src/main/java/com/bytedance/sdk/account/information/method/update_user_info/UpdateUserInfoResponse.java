package com.bytedance.sdk.account.information.method.update_user_info;

import com.bytedance.sdk.account.information.method.update_user_info.data.AuditInfo;
import com.bytedance.sdk.account.information.method.update_user_info.data.UserInfo;
import org.json.JSONObject;

/** The profile after an update, the audits it started and the answer's data. */
public class UpdateUserInfoResponse extends com.bytedance.sdk.account.a.a.b_2 {
    public UserInfo currentInfo;
    public AuditInfo pgcAuditInfo;
    public AuditInfo verifiedAuditInfo;
    public JSONObject data;
}
