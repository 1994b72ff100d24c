package com.bytedance.sdk.account.mobile.query;

/** Logging in with phone and password. */
public class LoginQueryObj extends UserQueryObj {
}
