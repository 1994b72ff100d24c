package com.bytedance.sdk.account.mobile.query;

/** Registering with email. */
public class EmailRegisterQueryObj extends UserQueryObj {
}
