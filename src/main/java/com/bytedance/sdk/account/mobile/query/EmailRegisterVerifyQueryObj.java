package com.bytedance.sdk.account.mobile.query;

/** Verifying the register code (and logging in). */
public class EmailRegisterVerifyQueryObj extends UserQueryObj {
}
