package com.bytedance.sdk.account.mobile.query;

/** Checking whether an email is registered. */
public class EmailCheckRegisterQueryObj extends MobileQueryObj {
    public boolean isEmailRegister() {
        return jsonResult != null && jsonResult.optBoolean("is_registered");
    }
}
