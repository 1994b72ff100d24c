package com.bytedance.sdk.account.mobile.query;

/** Logging in with phone and SMS code. */
public class QuickLoginQueryObj extends UserQueryObj {
}
