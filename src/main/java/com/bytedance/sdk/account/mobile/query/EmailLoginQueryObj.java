package com.bytedance.sdk.account.mobile.query;

/** Logging in with email and password. */
public class EmailLoginQueryObj extends UserQueryObj {
}
